/*
 * Builds request 81 with a jumlah field, stored as decimal text.
 */
package com.example.xml;

public class TransferBCARequest extends AccountRequest {
	public TransferBCARequest() {
		super(81);
	}

	public void setJumlah(long jumlah) {
		setField("jumlah", jumlah);
	}
}
