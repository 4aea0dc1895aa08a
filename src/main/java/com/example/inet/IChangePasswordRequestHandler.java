/*
 * Sends a change password request with a Handler, and declares IOException and
 * RequestDataException.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.ChangePasswordRequest;

import java.io.IOException;

public interface IChangePasswordRequestHandler {
	void sendChangePassword(ChangePasswordRequest request, Handler handler) throws IOException, RequestDataException;
}
