/*
 * Builds request 1 with the client's base64PublicKey; the getter reads back whatever was set or
 * parsed.
 */
package com.example.xml;

public class HandshakeRequest extends AccountRequest {
	public HandshakeRequest() {
		super(1);
	}

	public String getBase64PublicKey() {
		return getString("base64PublicKey");
	}

	public void setBase64PublicKey(String base64PublicKey) {
		setField("base64PublicKey", base64PublicKey);
	}
}
