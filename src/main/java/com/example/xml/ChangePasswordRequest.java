package com.example.xml;

/**
 * The password is the old one.
 */
public class ChangePasswordRequest extends AccountRequest {
	public ChangePasswordRequest() {
		super(54);
	}

	public void setPasswordBaru(String passwordBaru) {
		setField("passwordBaru", passwordBaru);
	}
}
