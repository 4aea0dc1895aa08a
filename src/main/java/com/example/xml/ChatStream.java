/*
 * Turns chat messages into NUL-ended wire bytes and parses incoming bytes, giving null when
 * unreadable.
 */
package com.example.xml;

public class ChatStream {
	public byte[] writeChatMessage(ChatMessage message) {
		return message.toBytes();
	}

	public ChatMessage readChatMessage(byte[] bytes) {
		return XmlMessage.read(bytes, new ChatMessage());
	}
}
