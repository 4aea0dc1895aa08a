/*
 * Builds the login request, number 10, with no fields of its own.
 */
package com.example.xml;

public class LoginRequest extends AccountRequest {
	public LoginRequest() {
		super(10);
	}
}
