package com.example.veronica;

public class CardUtil {
	/** A new array with the same entries, nulls kept; null for null. */
	public Card[] copy(Card[] cards) {
		return cards == null ? null : cards.clone();
	}

	/** True when the array is there and holds no null. */
	public boolean allHasValue(Card[] cards) {
		if (cards == null) {
			return false;
		}
		for (Card card : cards) {
			if (card == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * For each found card, the index of an equal card in display; each display index is used at
	 * most once. -1 where no unused equal card is left.
	 */
	public int[] getCardsIndex(Card[] display, Card[] found) {
		int[] indices = new int[found.length];
		boolean[] used = new boolean[display.length];
		for (int i = 0; i < found.length; i++) {
			indices[i] = -1;
			for (int j = 0; j < display.length && found[i] != null; j++) {
				if (!used[j] && found[i].equals(display[j])) {
					used[j] = true;
					indices[i] = j;
					break;
				}
			}
		}
		return indices;
	}
}
