/*
 * Reads the server's base64PublicKey from the reply, "" when absent.
 */
package com.example.xml;

public class HandshakeResponse extends XmlMessage {
	public String getBase64PublicKey() {
		return getString("base64PublicKey");
	}
}
