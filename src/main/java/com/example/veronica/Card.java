package com.example.veronica;

/** A card: a rank and a suit ('S', 'H', 'D', 'C'), or a joker (rank null, suit 'R' or 'B'). */
public class Card {
	private final Rank m_rank;
	private final char m_suit;
	private final String m_code;

	Card(Rank rank, char suit) {
		m_rank = rank;
		m_suit = suit;
		m_code = (rank == null ? "J" : rank.getCode()) + suit;
	}

	public Rank getRank() {
		return m_rank;
	}

	public char getSuit() {
		return m_suit;
	}

	public boolean isJoker() {
		return m_rank == null;
	}

	/** The wire code, upper case: "10H", "AS", "JR". */
	public String getCode() {
		return m_code;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Card && ((Card) other).m_code.equals(m_code);
	}

	@Override
	public int hashCode() {
		return m_code.hashCode();
	}

	@Override
	public String toString() {
		return m_code;
	}
}
