package com.example.utils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class StringTools {
	/**
	 * The buffer's remaining bytes as UTF-8 text.
	 */
	public String asString(ByteBuffer buffer) {
		return StandardCharsets.UTF_8.decode(buffer).toString();
	}
}
