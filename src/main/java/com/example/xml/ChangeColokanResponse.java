/*
 * Reads the colokan the reply carries, as the parsed long cast to int, or 0 when absent.
 */
package com.example.xml;

public class ChangeColokanResponse extends XmlMessage {
	public int getColokan() {
		return getInt("colokan");
	}
}
