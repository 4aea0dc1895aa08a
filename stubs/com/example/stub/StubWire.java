/*
 * Stand-in for the Tangkas game server (used for tests and local runs): XML messages, DH key
 * agreement, DESede, Base64 and GZIP, as fixed by PROTOCOL.md.
 */
package com.example.stub;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Handles the wire format of a game server's messages. It builds outgoing XML messages whose root
 * element carries its attributes in insertion order. It parses incoming text into the root's
 * attributes, giving null when the text is blank, unparsable or lacks an integer type. It runs the
 * server half of a Diffie-Hellman exchange, yielding its own Base64 public key and a DESede key.
 * It Base64-wraps DESede-encrypted or GZIP-compressed text, and decryption strips trailing NULs
 * and whitespace.
 */
final class StubWire {
	private StubWire() {
	}

	/** One outgoing message: the root element's attributes in order, optional children. */
	static final class Msg {
		private final int m_type;
		private final Map<String, String> m_attrs = new LinkedHashMap<>();
		private String m_children = "";
		/** Not sent: the sentence to announce to everyone (a big hand). */
		String m_announce;

		Msg(int type) {
			m_type = type;
			m_attrs.put("type", String.valueOf(type));
		}

		int getType() {
			return m_type;
		}

		Msg put(String key, Object value) {
			m_attrs.put(key, String.valueOf(value));
			return this;
		}

		String get(String key) {
			return m_attrs.get(key);
		}

		Msg children(String xml) {
			m_children = xml;
			return this;
		}

		String toXml() {
			StringBuilder sb = new StringBuilder("<message");
			for (Map.Entry<String, String> e : m_attrs.entrySet()) {
				sb.append(' ').append(e.getKey()).append("=\"").append(esc(e.getValue())).append('"');
			}
			return m_children.isEmpty() ? sb.append("/>").toString()
					: sb.append('>').append(m_children).append("</message>").toString();
		}
	}

	static String esc(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (char c : s.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** The root's attributes (with "type"), or null when the text is no message. */
	static Map<String, String> parse(String xml) {
		String text = trimEnd(xml).trim();
		if (text.isEmpty()) {
			return null;
		}
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setExpandEntityReferences(false);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = f.newDocumentBuilder()
					.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			Map<String, String> attrs = new LinkedHashMap<>();
			NamedNodeMap nm = root.getAttributes();
			for (int i = 0; i < nm.getLength(); i++) {
				attrs.put(nm.item(i).getNodeName(), nm.item(i).getNodeValue());
			}
			Integer.parseInt(attrs.getOrDefault("type", "x").trim());
			return attrs;
		} catch (Exception e) {
			return null;
		}
	}

	/** Drops trailing NUL bytes and whitespace (the client encrypts its NUL too). */
	static String trimEnd(String s) {
		int end = s.length();
		while (end > 0 && (s.charAt(end - 1) == '\0' || Character.isWhitespace(s.charAt(end - 1)))) {
			end--;
		}
		return s.substring(0, end);
	}

	/** Server side of the handshake: [0] our public key (Base64 X.509), [1] the DESede key. */
	static Object[] agree(String clientKeyBase64) throws GeneralSecurityException {
		byte[] encoded = Base64.getMimeDecoder().decode(clientKeyBase64);
		PublicKey clientKey = KeyFactory.getInstance("DH").generatePublic(new X509EncodedKeySpec(encoded));
		KeyPairGenerator gen = KeyPairGenerator.getInstance("DH");
		gen.initialize(((DHPublicKey) clientKey).getParams());
		KeyPair pair = gen.generateKeyPair();
		KeyAgreement ka = KeyAgreement.getInstance("DH");
		ka.init(pair.getPrivate());
		ka.doPhase(clientKey, true);
		SecretKey secret = ka.generateSecret("DESede");
		return new Object[] { Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()), secret };
	}

	static String encrypt(SecretKey key, String inner) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DESede");
		c.init(Cipher.ENCRYPT_MODE, key);
		return Base64.getEncoder().encodeToString(c.doFinal(inner.getBytes(StandardCharsets.UTF_8)));
	}

	static String decrypt(SecretKey key, String base64) throws GeneralSecurityException {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, key);
		return trimEnd(new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8));
	}

	static String gzipBase64(String inner) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
			gz.write(inner.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
