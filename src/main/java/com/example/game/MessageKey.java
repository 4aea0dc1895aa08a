/*
 * Static getters for the keys of error texts, looked up in the bundle that MessageBundle returns;
 * each key must match a key in the properties file.
 */
package com.example.game;

/** Keys of the texts in messages.properties. */
public class MessageKey {
	public static String getConnectionAbortedKey() {
		return "connection.aborted";
	}

	public static String getPrepareLoginErrorKey() {
		return "login.prepare.error";
	}

	public static String getHandshakeRequestXMLErrorKey() {
		return "handshake.request.xml.error";
	}

	public static String getHandshakeResponseXMLErrorKey() {
		return "handshake.response.xml.error";
	}

	public static String getLoginErrorKey() {
		return "login.error";
	}

	public static String getLoginRequestXMLErrorKey() {
		return "login.request.xml.error";
	}

	public static String getLoginConnectionErrorKey() {
		return "login.connection.error";
	}
}
