package com.example.inet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Joins the text read from the server into whole messages, each ended by a NUL.
 */
public class MessageQueue {
	private final StringBuilder m_text = new StringBuilder();

	/**
	 * Keeps the chunk; answers whether a whole message has come.
	 */
	public synchronized boolean addMessage(String chunk) {
		m_text.append(chunk);
		return m_text.indexOf("\0") >= 0;
	}

	/**
	 * Hands out the whole messages without their NUL and keeps the rest.
	 */
	public synchronized Collection<String> getAllMessage() {
		List<String> messages = new ArrayList<String>();
		int end;
		while ((end = m_text.indexOf("\0")) >= 0) {
			messages.add(m_text.substring(0, end));
			m_text.delete(0, end + 1);
		}
		return messages;
	}
}
