package com.example.veronica;

/** Card ranks, numbered 2..14 as on the wire (J 11, Q 12, K 13, A 14). */
public enum Rank {
	TWO(2, "2"), THREE(3, "3"), FOUR(4, "4"), FIVE(5, "5"), SIX(6, "6"), SEVEN(7, "7"),
	EIGHT(8, "8"), NINE(9, "9"), TEN(10, "10"), JACK(11, "J"), QUEEN(12, "Q"), KING(13, "K"),
	ACE(14, "A");

	private final int m_number;
	private final String m_code;

	Rank(int number, String code) {
		m_number = number;
		m_code = code;
	}

	/** The rank numbered number, or null when there is none. */
	public static Rank parse(int number) {
		for (Rank rank : values()) {
			if (rank.m_number == number) {
				return rank;
			}
		}
		return null;
	}

	public int getNumber() {
		return m_number;
	}

	public String getCode() {
		return m_code;
	}

	/** The next rank, going round from ACE to TWO. */
	public Rank getNextRank() {
		Rank[] all = values();
		return all[(ordinal() + 1) % all.length];
	}

	/** The previous rank, going round from TWO to ACE. */
	public Rank getPreviousRank() {
		Rank[] all = values();
		return all[(ordinal() + all.length - 1) % all.length];
	}
}
