/*
 * Checks FrozenHand.findFrozenCards, which looks in a seven-card hand for the cards forming the
 * hand named by idJadi and gives null when there are none. JR and JB act as wild cards. In every
 * case below the result keeps the hand's order, and the cases show which cards win when several
 * sets fit.
 */
package com.example.veronica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FrozenHandTest {
	private final FrozenHand m_hand = new FrozenHand();

	/**
	 * Builds one Card per space-separated code. An unparsable code such as close2 leaves a null in
	 * its slot, so the array keeps its length.
	 */
	static Card[] cards(String codes) {
		String[] parts = codes.split(" ");
		Card[] cards = new Card[parts.length];
		for (int i = 0; i < parts.length; i++) {
			cards[i] = new CardGenerator().generateCard(parts[i]);
		}
		return cards;
	}

	/** The codes found, space-separated, or null. */
	private String find(String codes, int idJadi) {
		Card[] found = m_hand.findFrozenCards(cards(codes), idJadi);
		if (found == null) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		for (Card card : found) {
			text.append(text.length() == 0 ? "" : " ").append(card.getCode());
		}
		return text.toString();
	}

	/** The first idJadi found trying 10 down to 1, as the server does; 0 for none. */
	private int highest(String codes) {
		// Stops at the first id that yields cards, so the result is the highest idJadi the hand
		// satisfies.
		for (int id = 10; id >= 1; id--) {
			if (m_hand.findFrozenCards(cards(codes), id) != null) {
				return id;
			}
		}
		return 0;
	}

	@Test
	public void acePair() {
		assertEquals("AS JR", find("AS 3H JR 9C close2 KS 2C", 1));
		assertEquals("AS AH", find("AS 3H AH 9C JR KS 2C", 1));
		assertEquals("JR JB", find("JR 3H JB 9C 7D KS 2C", 1));
		// A pair of kings does not satisfy idJadi 1, and ids 0 and 11 give null even for a pair of
		// aces.
		assertNull(find("KS KH 3D 5C 7S 9H JD", 1));
		assertNull(find("AS AH 3D 5C 7S 9H JD", 0));
		assertNull(find("AS AH 3D 5C 7S 9H JD", 11));
	}

	@Test
	public void pairsAndOfAKind() {
		// With three pairs the kings and nines are taken and the threes dropped. In the next two
		// cases a joker pairs with the highest single card.
		assertEquals("KS KH 9H 9D", find("KS KH 3D 3C 7S 9H 9D", 2));
		assertEquals("KS JR 3D 3C", find("KS JR 3D 3C 7S 9H 2D", 2));
		assertEquals("JR JB 9H KD", find("JR JB 3D 5C 7S 9H KD", 2));
		assertNull(find("KS KH KD 5C 7S 9H 2D", 2));
		assertEquals("QS QD QC", find("QS 4H QD 8C QC 2S 5D", 3));
		assertEquals("JR JB KD", find("JR JB 3D 5C 7S 9H KD", 3));
		assertNull(find("QS 4H QD 8C QC 2S 5D", 7));
		assertEquals("QS QD QC QH", find("QS 4H QD 8C QC QH JR", 7));
		assertEquals("QS QD QC", find("QS 4H QD 8C QC QH JR", 3));
		assertEquals("QS QD QC QH JR", find("QS 4H QD 8C QC QH JR", 9));
		assertEquals("7S 7H JR 7D JB", find("7S 7H JR 7D JB 2C 9S", 9));
		assertEquals("7S 7H JR 7D", find("7S 7H JR 7D JB 2C 9S", 7));
		assertNull(find("7S 7H 7D 7C 9S 4H 5D", 9));
	}

	@Test
	public void fullHouse() {
		assertEquals("KS KH KD 5C 5S", find("KS KH KD 5C 5S 9H 2D", 6));
		assertEquals("KS KH JR 5C 5S", find("KS KH JR 5C 5S 9H 2D", 6));
		assertEquals("3S 3H 3D JR 9H", find("3S 3H 3D JR 8C 9H 2D", 6));
		// When two pairs could complete the set, the higher one is used, so the aces are chosen
		// over the fives.
		assertEquals("KS KH KD AH AD", find("KS KH KD 5C 5S AH AD", 6));
		assertNull(find("KS KH 4D 5C 5S 9H 2D", 6));
		assertNull(find("KS KH KD KC 9S 4H 2D", 6));
	}

	@Test
	public void straight() {
		assertEquals("9S 10H JD QC KS", find("9S 10H JD QC KS 2H 4D", 4));
		assertEquals("AS KH QD JC 10S", find("AS KH QD JC 10S 9H 2D", 4));
		assertEquals("AS 2H 3D 4C 5S", find("AS 2H 3D 4C 5S KH QD", 4));
		assertEquals("AS 2H JR 4C 5S", find("AS 2H JR 4C 5S KH 9D", 4));
		// With a 6 present, the 2-to-6 straight is chosen over the ace-low one.
		assertEquals("2H 3D 4C 5S 6H", find("AS 2H 3D 4C 5S 6H 9D", 4));
		assertEquals("9S JR JB QC KS", find("9S JR JB QC KS 2H 4D", 4));
		// The natural nine-to-king straight is returned and the joker is left out.
		assertEquals("9S 10H JD QC KS", find("9S 10H JD QC KS JR 4D", 4));
		assertNull(find("QS KH AD 2C 3S 8H 9D", 4));
	}

	@Test
	public void flush() {
		// Of six hearts the lowest, 2H, is dropped. In the next two cases the joker joins only
		// when four hearts are all there is.
		assertEquals("7H 9H JH KH AH", find("2H 7H 9H JH KH AH 3S", 5));
		assertEquals("2H 7H 9H JH KH", find("2H 7H JR 9H JH KH 3S", 5));
		assertEquals("2H 7H JR 9H JH", find("2H 7H JR 9H JH 4S 3S", 5));
		assertNull(find("2H 7H 9H JH 4S 3S 5D", 5));
	}

	@Test
	public void straightAndRoyalFlush() {
		assertEquals("9H 10H JH QH KH", find("9H 10H JH QH KH 2S 3D", 8));
		assertNull(find("9H 10H JH QH KH 2S 3D", 10));
		assertEquals("9H 10H JR QH KH", find("9H 10H JR QH KH 2S 3D", 8));
		assertEquals("AS 2S JR 4S 5S", find("AS 2S JR 4S 5S 9H 9D", 8));
		assertNull(find("9H 10S JH QH KH 2S 3D", 8));
		assertEquals("10D JD QD KD AD", find("10D JD QD KD AD 9D 2C", 10));
		// A royal flush also satisfies idJadi 8, while a nine-to-king straight flush gives null
		// for idJadi 10.
		assertEquals("10D JD QD KD AD", find("10D JD QD KD AD 9D 2C", 8));
		assertEquals("10D JD JB KD AD", find("10D JD JB KD AD 2C 3C", 10));
		assertNull(find("10D JD QS KD AD 2C 3C", 10));
	}

	@Test
	public void highestHandTryingTenDownToOne() {
		assertEquals(10, highest("10D JD QD KD AD 9D JR"));
		assertEquals(9, highest("7S 7H JR 7D JB 2C 9S"));
		assertEquals(6, highest("KS KH KD 5C 5S 9H 2D"));
		assertEquals(4, highest("AS 2H JR 4C 5S KH 9D"));
		// The two jokers stand for 6 and 8 to make 5-to-9, so idJadi 4 is found before 3.
		assertEquals(4, highest("JR JB 3D 5C 7S 9H KD"));
		assertEquals(0, highest("2S 5H 8D JC KS 3H 9C"));
	}
}
