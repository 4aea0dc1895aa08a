package com.example.xml;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class Base64ZipEngine {
	/**
	 * The bytes of a Base64 text of GZIP data, or null when it is neither.
	 */
	public byte[] decodeAndUnzip(String base64Zip) {
		try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(base64Zip, Base64.DEFAULT)))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException | IllegalArgumentException ex) {
			return null;
		}
	}
}
