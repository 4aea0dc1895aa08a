/*
 * Checks the card helpers: mapping found cards back to display slots, parsing card codes, and a
 * rank order that wraps at the ace.
 */
package com.example.veronica;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardUtilTest {
	@Test
	public void cardsIndexKeepsJokersApartAndUsesEachSlotOnce() {
		CardUtil util = new CardUtil();
		Card[] display = FrozenHandTest.cards("JB 3S JR close2 3S");
		Card[] found = FrozenHandTest.cards("JR JB 3S 3S");
		// JR is at slot 2 and JB at slot 0. The first 3S takes slot 1, so the second 3S must take
		// slot 4 rather than slot 1 again. close2 parses to null, which is why display fails
		// allHasValue.
		assertArrayEquals(new int[] { 2, 0, 1, 4 }, util.getCardsIndex(display, found));
		assertFalse(util.allHasValue(display));
		assertTrue(util.allHasValue(found));
		assertFalse(util.allHasValue(null));
	}

	@Test
	public void cardCodes() {
		CardGenerator gen = new CardGenerator();
		assertEquals("10H", gen.generateCard("10h").getCode());
		assertEquals("JR", gen.generateCard("Jr").getCode());
		assertTrue(gen.generateCard("JB").isJoker());
		for (String code : new String[] { null, "", "close2", "1H", "11S", "AX" }) {
			assertNull(gen.generateCard(code));
		}
	}

	@Test
	public void rankGoesRound() {
		assertEquals(Rank.TWO, Rank.ACE.getNextRank());
		assertEquals(Rank.ACE, Rank.TWO.getPreviousRank());
		assertEquals(Rank.JACK, Rank.TEN.getNextRank());
		assertEquals(Rank.KING, Rank.ACE.getPreviousRank());
		assertEquals(Rank.QUEEN, Rank.parse(12));
		// Rank numbers put the queen at 12, and 1 gives no rank.
		assertNull(Rank.parse(1));
	}
}
