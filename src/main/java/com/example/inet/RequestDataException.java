/*
 * Checked exception that each request-handler interface declares beside IOException; the message
 * is optional.
 */
package com.example.inet;

public class RequestDataException extends Exception {
	private static final long serialVersionUID = 1L;

	public RequestDataException() {
	}

	public RequestDataException(String message) {
		super(message);
	}
}
