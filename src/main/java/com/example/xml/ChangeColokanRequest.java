/*
 * Builds request 56 with the credentials and the colokan all given at construction, so no setter
 * follows.
 */
package com.example.xml;

public class ChangeColokanRequest extends AccountRequest {
	public ChangeColokanRequest(String userName, String password, int colokan) {
		super(56, userName, password);
		setField("colokan", colokan);
	}
}
