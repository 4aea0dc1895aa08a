/*
 * Logs one player into machine 202 and checks the game screen's room, bet, bonus and balance
 * texts. Then a second player chooses the same machine, and the test waits for the home status to
 * contain "dipakai".
 */
package com.example.tangkas88;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HomeJobTest extends JobTestBase {
	@Test
	public void tapOpensTheMachineAndAHeldMachineIsRefused() throws Exception {
		GamePlayActivity game = play("budi", "rahasia1", 202);
		assertEquals("202", text(game, R.id.roomNumberTxt));
		assertEquals("5X", text(game, R.id.betTxtValue));
		assertEquals("250000", text(game, R.id.bonusRoyalFlush));
		assertEquals("25000", text(game, R.id.bonusFourOfAKind));
		assertEquals("1000000", text(game, R.id.balanceTxt));

		HomescreenActivity home = login("siti", "rahasia2");
		pilih(home, 202);
		waitFor(() -> text(home, R.id.homeStatus).contains("dipakai"));
	}
}
