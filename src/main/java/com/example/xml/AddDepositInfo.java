/*
 * Reads the deposit and saldoAkhir fields of a parsed message; a missing or non-numeric field
 * gives 0.
 */
package com.example.xml;

public class AddDepositInfo extends XmlMessage {
	public long getDeposit() {
		return getLong("deposit");
	}

	public long getSaldoAkhir() {
		return getLong("saldoAkhir");
	}
}
