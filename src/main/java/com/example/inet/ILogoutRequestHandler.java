/*
 * Sends a logout with no request object and no Handler argument.
 */
package com.example.inet;

import java.io.IOException;

public interface ILogoutRequestHandler {
	void sendLogout() throws IOException, RequestDataException;
}
