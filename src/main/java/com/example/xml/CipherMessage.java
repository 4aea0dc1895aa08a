/*
 * Carries an encrypted payload in the message field of a type-2 message, next to the sender's
 * userName. CipherMessageXML writes it and reads it back.
 */
package com.example.xml;

/**
 * Type 2: another message, DESede-encrypted and Base64-encoded.
 */
public class CipherMessage extends XmlMessage {
	public CipherMessage() {
		super(2);
	}

	public void setUserName(String userName) {
		setField("userName", userName);
	}

	/**
	 * Reads the same field as XmlMessage.getMessage, so the payload takes the place of any plain
	 * message text.
	 */
	public String getBase64Message() {
		return getString("message");
	}

	public void setBase64Message(String base64Message) {
		setField("message", base64Message);
	}
}
