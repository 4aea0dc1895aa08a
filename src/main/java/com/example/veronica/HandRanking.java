package com.example.veronica;

/** Winning hands; the ordinal is the server's idJadi. */
public enum HandRanking {
	NONE, ACE_PAIR, TWO_PAIR, THREE_OF_A_KIND, STRAIGHT, FLUSH, FULLHOUSE, FOUR_OF_A_KIND,
	STRAIGHT_FLUSH, FIVE_OF_A_KIND, ROYAL_FLUSH;

	/** The ranking for an idJadi; NONE for 0 or an unknown code. */
	public static HandRanking kodeJadiToHandRanking(int idJadi) {
		HandRanking[] all = values();
		return idJadi > 0 && idJadi < all.length ? all[idJadi] : NONE;
	}
}
