/*
 * Builds request 82 with a teman field.
 */
package com.example.xml;

public class RegisterFriendRequest extends AccountRequest {
	public RegisterFriendRequest() {
		super(82);
	}

	public void setTeman(String teman) {
		setField("teman", teman);
	}
}
