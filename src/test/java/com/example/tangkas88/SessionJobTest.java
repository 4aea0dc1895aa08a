/*
 * Plays part of a round on machine 103 and quits through the back button. It then checks that
 * logging in again resumes that round with its credit, bets and dealt cards.
 */
package com.example.tangkas88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SessionJobTest extends JobTestBase {
	private static final int[] SLOTS = {R.id.cardOne, R.id.cardTwo, R.id.cardThree, R.id.cardFour, R.id.cardFive, R.id.cardSix, R.id.cardSeven};

	/**
	 * True only when exactly the first slots card views are visible. For example, dealt(game, 3)
	 * needs views 0 to 2 shown and views 3 to 6 hidden.
	 */
	static boolean dealt(GamePlayActivity game, int slots) {
		for (int i = 0; i < SLOTS.length; i++) {
			if ((game.findViewById(SLOTS[i]).getVisibility() == View.VISIBLE) != (i < slots)) return false;
		}
		return true;
	}

	@Test
	public void quitLogsOutAndTheLeftRoundContinuesAtTheNextLogin() throws Exception {
		GamePlayActivity game = play("agus", "rahasia3", 103);
		for (int i = 1; i <= 3; i++) {
			click(game, R.id.coinPlusBtn);
			waitFor(shows(game, R.id.creditTxtValue, "" + i * 100));
		}
		click(game, R.id.betButton);
		// Waits for the button to be enabled again as well as for the cards, before the second bet
		// is clicked.
		waitFor(() -> game.findViewById(R.id.betButton).isEnabled() && dealt(game, 3));
		click(game, R.id.betButton);
		waitFor(() -> game.findViewById(R.id.betButton).isEnabled() && dealt(game, 5));

		game.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Quit this game?", shadowOf(quit).getMessage());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		LoginActivity login = next(LoginActivity.class);
		// The console reply counts the sessions the chat reached, so 0 shows that quitting ended
		// the player's session on the server.
		assertTrue(server.command("chat agus halo").endsWith(" 0 sesi"));

		loginWith(login, "agus", "rahasia3");
		GamePlayActivity lanjut = next(GamePlayActivity.class);
		assertEquals("103", text(lanjut, R.id.roomNumberTxt));
		// The 300 credited comes back split as 100 credit plus 100 on each of the two bets.
		assertEquals("100", text(lanjut, R.id.creditTxtValue));
		assertEquals("100", text(lanjut, R.id.firstBetResult));
		assertEquals("100", text(lanjut, R.id.secondBetResult));
		waitFor(() -> dealt(lanjut, 5));
		assertEquals(100, server.getCredit("agus"));
	}
}
