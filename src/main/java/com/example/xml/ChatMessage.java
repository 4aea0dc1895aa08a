/*
 * Holds a chat line's sender, recipient and text as message fields. ChatStream turns it into wire
 * bytes and reads incoming bytes into it. The no-argument constructor leaves the type unset until
 * a read fills it from the text.
 */
package com.example.xml;

/**
 * Type 92 from a player, 93 from the operator.
 */
public class ChatMessage extends XmlMessage {
	public ChatMessage() {
	}

	public ChatMessage(int type) {
		super(type);
	}

	public String getSender() {
		return getString("sender");
	}

	public void setSender(String sender) {
		setField("sender", sender);
	}

	public void setRecipient(String recipient) {
		setField("recipient", recipient);
	}

	public void setMessage(String message) {
		setField("message", message);
	}
}
