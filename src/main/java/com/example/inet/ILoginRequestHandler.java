/*
 * Sends a login request; besides the Handler it also takes the application Context.
 */
package com.example.inet;

import android.content.Context;
import android.os.Handler;

import com.example.xml.LoginRequest;

import java.io.IOException;

public interface ILoginRequestHandler {
	void sendLogin(LoginRequest request, Context appContext, Handler handler) throws IOException, RequestDataException;
}
