package com.example.veronica;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the cards that make a winning hand. Jokers are wild. Every choice of as many cards as the
 * hand takes is tried; of those that make the hand, the one with the most natural cards wins,
 * then the highest straight, then the highest ranks (grouped ranks first, as in full house), then
 * the earliest cards in the array.
 */
public class FrozenHand {
	/** Cards each hand takes, by idJadi. */
	private static final int[] HAND_SIZES = { 0, 2, 4, 3, 5, 5, 5, 4, 5, 5, 5 };

	/** The cards of that hand, in the order given, or null when the hand is not there. */
	public Card[] findFrozenCards(Card[] cards, int idJadi) {
		if (cards == null || idJadi < 1 || idJadi >= HAND_SIZES.length) {
			return null;
		}
		List<Card> pool = new ArrayList<Card>();
		for (Card card : cards) {
			if (card != null) {
				pool.add(card);
			}
		}
		int n = pool.size();
		int k = HAND_SIZES[idJadi];
		if (n < k) {
			return null;
		}
		int[] index = new int[k];
		for (int i = 0; i < k; i++) {
			index[i] = i;
		}
		Card[] best = null;
		int[] bestScore = null;
		while (true) {
			Card[] hand = new Card[k];
			for (int i = 0; i < k; i++) {
				hand[i] = pool.get(index[i]);
			}
			int[] score = score(hand, idJadi);
			if (score != null && (bestScore == null || compare(score, bestScore) > 0)) {
				best = hand;
				bestScore = score;
			}
			int i = k - 1;
			while (i >= 0 && index[i] == n - k + i) {
				i--;
			}
			if (i < 0) {
				return best;
			}
			index[i]++;
			for (int j = i + 1; j < k; j++) {
				index[j] = index[j - 1] + 1;
			}
		}
	}

	/** Null when hand is not that hand, else its score (higher is better). */
	private int[] score(Card[] hand, int idJadi) {
		int[] count = new int[15];
		int naturals = 0;
		int distinct = 0;
		int maxCount = 0;
		boolean oneSuit = true;
		char suit = 0;
		for (Card card : hand) {
			if (card.isJoker()) {
				continue;
			}
			int r = card.getRank().getNumber();
			if (count[r]++ == 0) {
				distinct++;
			}
			maxCount = Math.max(maxCount, count[r]);
			if (naturals++ == 0) {
				suit = card.getSuit();
			} else if (card.getSuit() != suit) {
				oneSuit = false;
			}
		}
		int top = maxCount > 1 ? 0 : straightTop(count);
		boolean found;
		switch (idJadi) {
		case 1:
			found = count[14] == naturals;
			break;
		case 2:
			found = distinct <= 2 && maxCount <= 2;
			break;
		case 3:
		case 7:
		case 9:
			found = distinct <= 1;
			break;
		case 4:
			found = top > 0;
			break;
		case 5:
			found = oneSuit;
			break;
		case 6:
			found = distinct <= 2 && maxCount <= 3;
			break;
		case 8:
			found = oneSuit && top > 0;
			break;
		default:
			found = oneSuit && top == 14;
			break;
		}
		if (!found) {
			return null;
		}
		int[] score = new int[2 + naturals];
		score[0] = naturals;
		score[1] = idJadi == 4 || idJadi == 8 || idJadi == 10 ? top : 0;
		int at = 2;
		for (int c = naturals; c >= 1; c--) {
			for (int r = 14; r >= 2; r--) {
				for (int i = 0; count[r] == c && i < c; i++) {
					score[at++] = r;
				}
			}
		}
		return score;
	}

	/**
	 * The top rank of the highest run of five (A 2 3 4 5 has top 5) that holds every natural
	 * rank, or 0 when there is none; count holds each rank at most once.
	 */
	private int straightTop(int[] count) {
		for (int top = 14; top >= 5; top--) {
			boolean fits = true;
			for (int r = 2; r <= 14 && fits; r++) {
				fits = count[r] == 0 || (r >= top - 4 && r <= top) || (r == 14 && top == 5);
			}
			if (fits) {
				return top;
			}
		}
		return 0;
	}

	private int compare(int[] a, int[] b) {
		for (int i = 0; i < a.length && i < b.length; i++) {
			if (a[i] != b[i]) {
				return a[i] < b[i] ? -1 : 1;
			}
		}
		return a.length - b.length;
	}
}
