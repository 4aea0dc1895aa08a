/*
 * Reads the credit and saldo of a reply, each 0 when absent; JualCoinResponse reuses both getters.
 */
package com.example.xml;

public class BeliCoinResponse extends XmlMessage {
	public long getCredit() {
		return getLong("credit");
	}

	public long getSaldo() {
		return getLong("saldo");
	}
}
