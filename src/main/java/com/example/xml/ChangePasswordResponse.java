/*
 * Reads the passwordBaru field of the reply, "" when absent.
 */
package com.example.xml;

public class ChangePasswordResponse extends XmlMessage {
	public String getPasswordBaru() {
		return getString("passwordBaru");
	}
}
