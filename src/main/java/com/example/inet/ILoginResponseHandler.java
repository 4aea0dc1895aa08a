/*
 * Callback for a login reply, given with the user name and password used.
 */
package com.example.inet;

import com.example.xml.LoginResponse;

public interface ILoginResponseHandler {
	void handleLoginResponse(LoginResponse response, String userName, String password);
}
