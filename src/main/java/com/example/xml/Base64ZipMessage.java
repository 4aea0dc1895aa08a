package com.example.xml;

/**
 * Type 8: another message, GZIP-compressed and Base64-encoded.
 */
public class Base64ZipMessage extends XmlMessage {
	public String getBase64ZipMessage() {
		return getString("message");
	}
}
