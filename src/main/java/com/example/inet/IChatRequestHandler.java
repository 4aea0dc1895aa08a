/*
 * Sends a chat message with a Handler, and declares IOException and RequestDataException.
 */
package com.example.inet;

import android.os.Handler;

import com.example.xml.ChatMessage;

import java.io.IOException;

public interface IChatRequestHandler {
	void sendChatMessage(ChatMessage request, Handler handler) throws IOException, RequestDataException;
}
