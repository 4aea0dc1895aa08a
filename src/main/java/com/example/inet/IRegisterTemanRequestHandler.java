/*
 * Sends a register teman request with no Handler argument, so no reply comes back through one.
 */
package com.example.inet;

import com.example.xml.RegisterFriendRequest;

import java.io.IOException;

public interface IRegisterTemanRequestHandler {
	void sendRegisterTeman(RegisterFriendRequest request) throws IOException, RequestDataException;
}
