/*
 * Reads namaAccount, nomorAccount, saldo and pengumuman from the reply. Absent text fields read as
 * "" and an absent saldo as 0.
 */
package com.example.xml;

public class LoginResponse extends XmlMessage {
	public String getNamaAccount() {
		return getString("namaAccount");
	}

	public String getNomorAccount() {
		return getString("nomorAccount");
	}

	public long getSaldo() {
		return getLong("saldo");
	}

	public String getPengumuman() {
		return getString("pengumuman");
	}
}
