/*
 * Builds request 83 with the teman and jumlah fields, jumlah stored as decimal text.
 */
package com.example.xml;

public class DepositUseFriendAccountRequest extends AccountRequest {
	public DepositUseFriendAccountRequest() {
		super(83);
	}

	public void setTeman(String teman) {
		setField("teman", teman);
	}

	public void setJumlah(long jumlah) {
		setField("jumlah", jumlah);
	}
}
