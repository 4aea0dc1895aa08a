/*
 * Reads a game reply's cards, bet, credit, bonusColokan, idJadi, bayarJadi, totalBayar and bonus
 * fields, on top of the machine fields of PilihMesinResponse. Each getter parses its attribute on
 * demand. An absent or non-numeric number reads as 0, and absent cards read as "". The int getters
 * cast the parsed long. BukaKartuResponse, ResultGameResponse and LanjutGameResponse all share
 * these getters.
 */
package com.example.xml;

/**
 * The fields that the deal, result and continued-game replies share, besides the machine's own.
 */
public class GameResponse extends PilihMesinResponse {
	public String getCards() {
		return getString("cards");
	}

	public int getBet() {
		return getInt("bet");
	}

	public long getCredit() {
		return getLong("credit");
	}

	public int getBonusColokan() {
		return getInt("bonusColokan");
	}

	public int getSubType() {
		return getInt("subType");
	}

	public int getIdJadi() {
		return getInt("idJadi");
	}

	public int getIdJadiExtra() {
		return getInt("idJadiExtra");
	}

	public int getBayarJadi() {
		return getInt("bayarJadi");
	}

	public int getTotalBayar() {
		return getInt("totalBayar");
	}

	public int getBonus() {
		return getInt("bonus");
	}

	public int getKodeBonus() {
		return getInt("kodeBonus");
	}

	public int getBonusBayangan() {
		return getInt("bonusBayangan");
	}
}
