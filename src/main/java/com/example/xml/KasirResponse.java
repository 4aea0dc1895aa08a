/*
 * Reads jumlah, saldoAwal and saldoAkhir as longs, each 0 when absent, to meet IKasirResponseData.
 */
package com.example.xml;

public class KasirResponse extends XmlMessage implements IKasirResponseData {
	@Override
	public long getJumlah() {
		return getLong("jumlah");
	}

	@Override
	public long getSaldoAwal() {
		return getLong("saldoAwal");
	}

	@Override
	public long getSaldoAkhir() {
		return getLong("saldoAkhir");
	}
}
