package com.example.xml;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One message of the wire protocol: a single message element whose attributes are its fields.
 * A missing field reads as "" or 0.
 */
public class XmlMessage {
	private final Map<String, String> m_fields = new LinkedHashMap<String, String>();

	public XmlMessage() {
	}

	public XmlMessage(int type) {
		setField("type", type);
	}

	public int getType() {
		return getInt("type");
	}

	public void setType(int type) {
		setField("type", type);
	}

	public int getStatus() {
		return getInt("status");
	}

	public String getMessage() {
		return getString("message");
	}

	protected String getString(String name) {
		String value = m_fields.get(name);
		return value == null ? "" : value;
	}

	protected long getLong(String name) {
		try {
			return Long.parseLong(getString(name).trim());
		} catch (NumberFormatException ex) {
			return 0;
		}
	}

	protected int getInt(String name) {
		return (int) getLong(name);
	}

	protected void setField(String name, Object value) {
		m_fields.put(name, String.valueOf(value));
	}

	protected void copyFields(XmlMessage other) {
		m_fields.putAll(other.m_fields);
	}

	/**
	 * The message as sent on the wire: UTF-8 text ended by a NUL byte.
	 */
	byte[] toBytes() {
		StringBuilder sb = new StringBuilder("<message");
		for (Map.Entry<String, String> field : m_fields.entrySet()) {
			sb.append(' ').append(field.getKey()).append("=\"").append(escape(field.getValue())).append('"');
		}
		sb.append("/>\0");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	private static String escape(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The root message element of the text, or null when the text is no such message. NUL bytes
	 * that frame or pad the text are left out.
	 */
	static Element parseRoot(byte[] bytes) {
		if (bytes == null) return null;
		String text = new String(bytes, StandardCharsets.UTF_8).replace("\0", "").trim();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
			return "message".equals(root.getTagName()) ? root : null;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Fills the message with the attributes of the text's root element; null when the text is no
	 * message.
	 */
	static <T extends XmlMessage> T read(byte[] bytes, T message) {
		Element root = parseRoot(bytes);
		if (root == null) return null;
		message.fill(root);
		return message;
	}

	void fill(Element element) {
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			m_fields.put(attribute.getNodeName(), attribute.getNodeValue());
		}
	}
}
