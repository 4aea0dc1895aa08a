package com.example.veronica;

import java.util.Locale;

public class CardGenerator {
	/** The card for a code such as "10H", "as" or "Jr" (any case), or null for text that is no card. */
	public Card generateCard(String code) {
		if (code == null) {
			return null;
		}
		String text = code.trim().toUpperCase(Locale.ROOT);
		if (text.equals("JR") || text.equals("JB")) {
			return new Card(null, text.charAt(1));
		}
		if (text.length() < 2) {
			return null;
		}
		char suit = text.charAt(text.length() - 1);
		if ("SHDC".indexOf(suit) < 0) {
			return null;
		}
		String rankCode = text.substring(0, text.length() - 1);
		for (Rank rank : Rank.values()) {
			if (rank.getCode().equals(rankCode)) {
				return new Card(rank, suit);
			}
		}
		return null;
	}
}
