/*
 * Builds request 80 with the tujuan and jumlah fields.
 */
package com.example.xml;

public class TransferDepositRequest extends AccountRequest {
	public TransferDepositRequest() {
		super(80);
	}

	public void setTujuan(String tujuan) {
		setField("tujuan", tujuan);
	}

	public void setJumlah(long jumlah) {
		setField("jumlah", jumlah);
	}
}
