/*
 * Builds request 50 with a credit field, which is stored as its decimal text.
 */
package com.example.xml;

public class BeliCoinRequest extends AccountRequest {
	public BeliCoinRequest() {
		super(50);
	}

	public void setCredit(long credit) {
		setField("credit", credit);
	}
}
