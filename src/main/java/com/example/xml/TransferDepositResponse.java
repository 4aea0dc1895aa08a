/*
 * Reply with only the base type, status and message getters.
 */
package com.example.xml;

public class TransferDepositResponse extends XmlMessage {
}
