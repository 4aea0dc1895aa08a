/*
 * Message read by readTextJalanMessage; its text comes through the base getMessage.
 */
package com.example.xml;

public class TextJalanMessage extends XmlMessage {
}
