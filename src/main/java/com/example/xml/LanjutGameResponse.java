/*
 * Reads a continued game's saldo, colokan, credit before and after the game, and the four stage
 * bets, on top of the GameResponse fields. ResultGameResponse.copyFrom takes all of these fields.
 */
package com.example.xml;

public class LanjutGameResponse extends GameResponse {
	public long getSaldo() {
		return getLong("saldo");
	}

	public int getColokan() {
		return getInt("colokan");
	}

	public long getCreditBeforeGame() {
		return getLong("creditBeforeGame");
	}

	public long getCreditAfterGame() {
		return getLong("creditAfterGame");
	}

	public int getBet1() {
		return getInt("bet1");
	}

	public int getBet2() {
		return getInt("bet2");
	}

	public int getBet3() {
		return getInt("bet3");
	}

	public int getBet4() {
		return getInt("bet4");
	}
}
