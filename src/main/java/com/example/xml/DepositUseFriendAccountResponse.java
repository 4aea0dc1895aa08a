/*
 * Reply with only the base getters, such as status and message.
 */
package com.example.xml;

public class DepositUseFriendAccountResponse extends XmlMessage {
}
