package com.example.xml;

import java.nio.charset.StandardCharsets;

public class GameParser {
	/**
	 * The message's type, or -1 when the text is no message.
	 */
	public int parseType(String text) {
		XmlMessage message = XmlMessage.read(text.getBytes(StandardCharsets.UTF_8), new XmlMessage());
		return message == null ? -1 : message.getType();
	}
}
