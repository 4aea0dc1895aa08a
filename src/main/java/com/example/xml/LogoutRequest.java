/*
 * Builds logout request 11 from the given userName and password.
 */
package com.example.xml;

public class LogoutRequest extends AccountRequest {
	public LogoutRequest(String userName, String password) {
		super(11, userName, password);
	}
}
