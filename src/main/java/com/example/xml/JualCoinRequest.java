/*
 * Builds request 51 with a credit field, stored as decimal text.
 */
package com.example.xml;

public class JualCoinRequest extends AccountRequest {
	public JualCoinRequest() {
		super(51);
	}

	public void setCredit(long credit) {
		setField("credit", credit);
	}
}
