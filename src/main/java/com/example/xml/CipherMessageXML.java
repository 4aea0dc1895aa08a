/*
 * Writes cipher messages as wire bytes and parses UTF-8 text back into one.
 */
package com.example.xml;

import java.nio.charset.StandardCharsets;

public class CipherMessageXML {
	public byte[] write(CipherMessage message) {
		return message.toBytes();
	}

	public CipherMessage read(String text) {
		// The constructor's type 2 stays unless the text's own type attribute overwrites it; null
		// when the text is no message.
		return XmlMessage.read(text.getBytes(StandardCharsets.UTF_8), new CipherMessage());
	}
}
