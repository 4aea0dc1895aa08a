package com.example.xml;

/**
 * A cashier's change to a player's saldo.
 */
public interface IKasirResponseData {
	long getJumlah();

	long getSaldoAwal();

	long getSaldoAkhir();
}
