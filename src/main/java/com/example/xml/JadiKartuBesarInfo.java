/*
 * Message read by ResponseReader.readJadiKartuBesarInfo, with only the base XmlMessage getters.
 */
package com.example.xml;

public class JadiKartuBesarInfo extends XmlMessage {
}
