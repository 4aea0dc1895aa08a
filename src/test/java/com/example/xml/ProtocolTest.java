/*
 * Checks the wire helpers: splitting NUL-framed messages, ResponseReader's results for broken or
 * incomplete XML, and escaping in chat messages.
 */
package com.example.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.example.inet.MessageQueue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ProtocolTest {
	@Test
	public void messageQueueJoinsSplitReadsAndSplitsJoinedOnes() {
		MessageQueue queue = new MessageQueue();
		// No NUL has arrived yet, so no message is complete and the text is held.
		assertFalse(queue.addMessage("<message type=\"53\" mess"));
		// This text holds the rest of the first message, a whole second one and the start of a
		// third. Two messages complete, and the trailing "<message" is kept.
		assertTrue(queue.addMessage("age=\"a\"/>\0<message type=\"97\"/>\0<message"));
		List<String> messages = new ArrayList<String>(queue.getAllMessage());
		assertEquals(2, messages.size());
		assertEquals("<message type=\"53\" message=\"a\"/>", messages.get(0));
		assertEquals("<message type=\"97\"/>", messages.get(1));
		// getAllMessage hands over the completed messages once, so a second call finds none.
		assertTrue(queue.getAllMessage().isEmpty());
		// The held "<message" joins this text to form the third message.
		assertTrue(queue.addMessage(" type=\"93\"/>\0"));
		assertEquals("<message type=\"93\"/>", queue.getAllMessage().iterator().next());
	}

	@Test
	public void readerGivesNullForBrokenTextAndZeroOrEmptyForMissingFields() {
		ResponseReader reader = new ResponseReader();
		assertNull(reader.readChangePassword("<message type=\"54\"".getBytes()));
		assertNull(reader.readLogin("<other type=\"10\"/>".getBytes()));
		assertEquals(-1, new GameParser().parseType("no message"));

		// Only type and status are present, so missing numbers read as 0 and missing texts as
		// empty strings.
		LanjutGameResponse response = reader.readLanjutGame("<message type=\"13\" status=\"201\"/>\0".getBytes());
		assertEquals(201, response.getStatus());
		assertEquals(0, response.getCreditAfterGame());
		assertEquals(0, response.getBet2());
		assertEquals("", response.getCards());
		assertEquals("", response.getMessage());
	}

	@Test
	public void writtenValuesAreEscapedAndReadBackWhole() {
		ChatMessage chat = new ChatMessage(92);
		chat.setSender("budi");
		chat.setMessage("a < b & \"c\" > d");
		byte[] bytes = new ChatStream().writeChatMessage(chat);
		// Written messages end in a 0 byte, the same terminator the queue splits on.
		assertEquals(0, bytes[bytes.length - 1]);
		ChatMessage read = new ChatStream().readChatMessage(bytes);
		assertEquals(92, read.getType());
		assertEquals("a < b & \"c\" > d", read.getMessage());
	}
}
