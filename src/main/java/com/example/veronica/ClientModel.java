/*
 * Holds the player's user name and bet nominal as GameManager last set them; they start as null
 * and 0.
 */
package com.example.veronica;

public class ClientModel {
	private String m_userName;
	private int m_betNominal;

	public String getUserName() {
		return m_userName;
	}

	public void setUserName(String userName) {
		m_userName = userName;
	}

	public int getBetNominal() {
		return m_betNominal;
	}

	public void setBetNominal(int betNominal) {
		m_betNominal = betNominal;
	}
}
