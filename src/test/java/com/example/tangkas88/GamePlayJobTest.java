package com.example.tangkas88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The game screen's jobs against the stand-in, and the rules of its rounds, payouts and failed sends. */
public class GamePlayJobTest extends JobTestBase {
	static final int[] CARDS = { R.id.cardOne, R.id.cardTwo, R.id.cardThree, R.id.cardFour, R.id.cardFive,
			R.id.cardSix, R.id.cardSeven };
	static final int[] BETS = { R.id.firstBetResult, R.id.secondBetResult, R.id.thirdBetResult,
			R.id.fourthBetResult };
	static final int CREDIT = R.id.creditTxtValue;

	/** Like waitFor, but the main looper's clock moves with the wall clock (delayed posts, timers). */
	static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			pass(20);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean enabled(Activity a, int id) {
		return a.findViewById(id).isEnabled();
	}

	static boolean visible(Activity a, int slot) {
		return a.findViewById(CARDS[slot - 1]).isShown();
	}

	/** The drawable name on a card slot (1..7), "" when none. */
	static String face(Activity a, int slot) {
		Drawable d = a.findViewById(CARDS[slot - 1]).getBackground();
		int id = d == null ? 0 : shadowOf(d).getCreatedFromResId();
		return id <= 0 ? "" : a.getResources().getResourceEntryName(id);
	}

	/** Waits until the slots are visible with a drawable whose name starts with the prefix. */
	static void shown(Activity a, String prefix, int... slots) throws Exception {
		waitFor(() -> {
			for (int s : slots) {
				if (!visible(a, s) || !face(a, s).startsWith(prefix)) return false;
			}
			return true;
		});
	}

	static int darkened(Activity a) {
		int n = 0;
		for (int s = 1; s <= 7; s++) {
			Drawable d = a.findViewById(CARDS[s - 1]).getBackground();
			if (d != null && d.getColorFilter() != null) n++;
		}
		return n;
	}

	/** Presses + Coin the given times, each once the last purchase has shown. */
	static void buy(Activity g, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			String next = "" + (Integer.parseInt(text(g, CREDIT)) + 100);
			click(g, R.id.coinPlusBtn);
			waitFor(shows(g, CREDIT, next));
		}
	}

	/** Presses Bet for the stage (0..3) once it is unlocked and waits for that stage's bet label. */
	static void bet(Activity g, int stage, String bet) throws Exception {
		waitFor(() -> enabled(g, R.id.betButton));
		click(g, R.id.betButton);
		waitFor(shows(g, BETS[stage], bet));
	}

	/** Plays budi's four stages at 100, checking the slots each reply fills and the credit it sets. */
	void deal(Activity g) throws Exception {
		int[][] slots = { { 1, 3 }, { 5 }, { 6 }, { 1, 2, 3, 4, 5, 6, 7 } };
		for (int s = 0; s < 4; s++) {
			bet(g, s, "100");
			shown(g, "card_", slots[s]);
			if (s < 2) shown(g, "closemini", 2 + 2 * s);
			if (s < 3) assertEquals("" + server.getCredit("budi"), text(g, CREDIT));
		}
	}

	/** Live threads in the demo loop of startDemo, of every game screen in this process. */
	static int demoThreads() throws Exception {
		String demo = null;
		for (int i = 1; demo == null; i++) {
			Class<?> c = Class.forName(GamePlayActivity.class.getName() + "$" + i);
			if (c.getEnclosingMethod() != null && c.getEnclosingMethod().getName().equals("startDemo")) {
				demo = c.getName();
			}
		}
		int n = 0;
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement f : stack) {
				if (f.getClassName().equals(demo)) n++;
			}
		}
		return n;
	}

	/** Hands the screen's own handler a reply the stand-in cannot give. */
	static void reply(Handler handler, Bundle data) {
		Message m = Message.obtain();
		m.setData(data);
		handler.sendMessage(m);
	}

	/** Hands the screen a winning final reply (ace pair, bet 100, paying 100) with the given further attributes. */
	static void finalReply(GamePlayActivity g, String attributes) {
		Bundle data = new Bundle();
		data.putString("typeBuka4", "<message type=\"37\" status=\"201\" subType=\"33\" bet=\"100\" idJadi=\"1\""
				+ " bayarJadi=\"100\" totalBayar=\"100\" " + attributes + "/>");
		reply(g.kartuHandler, data);
	}

	@Test
	public void buyingCreditFollowsTheReplyAndUnlocksBet() throws Exception {
		GamePlayActivity g = play("dewi", "rahasia4", 104);
		assertFalse(enabled(g, R.id.betButton));
		buy(g, 1);
		assertEquals("900", text(g, R.id.balanceTxt));
		assertTrue(enabled(g, R.id.betButton));
		buy(g, 9);
		assertEquals("0", text(g, R.id.balanceTxt));
		assertEquals(0, server.getSaldo("dewi"));
	}

	@Test
	public void sellingSellsWholeHundredsAndRefusesUnderAHundred() throws Exception {
		GamePlayActivity g = play("budi", "rahasia1", 101);
		click(g, R.id.coinDeleteBtn);
		assertEquals("Credit anda dibawah 100", ShadowToast.getTextOfLatestToast());
		buy(g, 4);
		// The stand-in deals only in hundreds: a reply as for credit 350 puts the screen there.
		Bundle data = new Bundle();
		data.putInt("newCredit", 350);
		data.putInt("newSaldo", 999600);
		reply(g.handler, data);
		waitFor(shows(g, CREDIT, "350"));
		click(g, R.id.coinDeleteBtn);
		waitFor(shows(g, R.id.balanceTxt, "999900"));
		assertEquals("100", text(g, CREDIT));
		assertEquals(100, server.getCredit("budi"));
	}

	@Test
	public void colokanArrowsStepRoundBothWays() throws Exception {
		GamePlayActivity g = play("agus", "rahasia3", 103);
		assertEquals("A", text(g, R.id.colokanTxtValue));
		assertFalse(enabled(g, R.id.arrowRightBtn) || enabled(g, R.id.arrowLeftBtn));
		buy(g, 1);
		assertTrue(enabled(g, R.id.arrowRightBtn) && enabled(g, R.id.arrowLeftBtn));
		click(g, R.id.arrowRightBtn);
		waitFor(shows(g, R.id.colokanTxtValue, "2"));
		click(g, R.id.arrowLeftBtn);
		waitFor(shows(g, R.id.colokanTxtValue, "A"));
	}

	@Test
	public void roundsWinCountTheirPayoutAndALossClearsTheTable() throws Exception {
		GamePlayActivity g = play("budi", "rahasia1", 101);
		buy(g, 5);
		server.setSeed(2);
		deal(g);
		// Two pair: credit lowered by the last bet, Bet and Fold locked until the cards are shown.
		assertEquals("100", text(g, CREDIT));
		assertFalse(enabled(g, R.id.betButton) || enabled(g, R.id.foldButton));
		assertEquals(0, darkened(g));
		until(() -> darkened(g) == 4);
		assertTrue(enabled(g, R.id.betButton));
		assertFalse(enabled(g, R.id.foldButton));
		click(g, R.id.betButton);
		idle();
		assertFalse(enabled(g, R.id.coinPlusBtn));
		until(() -> text(g, CREDIT).equals("500") && enabled(g, R.id.coinPlusBtn));
		assertEquals(500, server.getCredit("budi"));

		// After a count that ended by itself, the next win's first press counts again.
		server.setSeed(2);
		deal(g);
		until(() -> enabled(g, R.id.betButton));
		click(g, R.id.betButton);
		idle();
		assertFalse(enabled(g, R.id.coinPlusBtn));
		assertTrue(visible(g, 1));
		click(g, R.id.betButton);
		idle();
		assertEquals("500", text(g, CREDIT));
		waitFor(() -> !visible(g, 1) && !visible(g, 7));

		server.setSeed(1);
		deal(g);
		assertEquals("100", text(g, CREDIT));
		assertFalse(enabled(g, R.id.betButton) || enabled(g, R.id.foldButton));
		waitFor(() -> enabled(g, R.id.betButton));
		for (int s = 1; s <= 7; s++) assertFalse(visible(g, s));
		assertEquals("0", text(g, BETS[0]));
		assertEquals("", text(g, BETS[3]));
	}

	@Test
	public void foldShowsTheRemainingCardsAndPaysNothing() throws Exception {
		GamePlayActivity g = play("siti", "rahasia2", 102);
		buy(g, 7); // 100 is left at the end, so no demo restarts on a later test's looper
		for (int stages = 1; stages <= 3; stages++) {
			for (int s = 0; s < stages; s++) bet(g, s, "100");
			String credit = text(g, CREDIT);
			waitFor(() -> enabled(g, R.id.foldButton));
			click(g, R.id.foldButton);
			shown(g, "card_", 1, 2, 3, 4, 5, 6, 7);
			assertEquals(credit, text(g, CREDIT));
			assertEquals(credit, "" + server.getCredit("siti"));
		}
	}

	@Test
	public void demoCyclesUntilCreditArrivesAndItsThreadEnds() throws Exception {
		GamePlayActivity g = play("siti", "rahasia2", 101);
		waitFor(() -> visible(g, 3) && !visible(g, 4));
		assertTrue(visible(g, 1) && visible(g, 2));
		assertTrue(g.getDemo());
		int running = demoThreads();
		buy(g, 1);
		assertFalse(g.getDemo());
		waitFor(() -> demoThreads() == running - 1);
		for (int s = 1; s <= 7; s++) assertFalse(visible(g, s));
	}

	@Test
	public void bigHandNewsRunsAcrossTheScreen() throws Exception {
		GamePlayActivity g = play("siti", "rahasia2", 102);
		String news = "Selamat! budi mendapat Four of a Kind di mesin 101 (Perunggu)";
		server.announce(news);
		waitFor(shows(g, R.id.movingText, news));
		View moving = g.findViewById(R.id.movingText);
		assertFalse(shadowOf(moving).getAnimations().isEmpty());
	}

	@Test
	public void continuedGameBetsFromTheShownCreditAndTheFinalBetLowersIt() throws Exception {
		server.setSeed(2);
		GamePlayActivity g = play("budi", "rahasia1", 201);
		buy(g, 6);
		bet(g, 0, "500");
		loginScreen("budi", "rahasia1");
		GamePlayActivity c = next(GamePlayActivity.class);
		assertEquals("100", text(c, CREDIT));
		// Below the nominal 500 each bet is the shown credit, not the 600 the round began with.
		bet(c, 1, "100");
		for (int s = 2; s < 4; s++) {
			buy(c, 1);
			bet(c, s, "100");
		}
		// The winning final reply lowers the credit by its bet of 100, not by the nominal.
		assertEquals("0", text(c, CREDIT));
	}

	@Test
	public void colokanBonusCountsItsWholeAmount() throws Exception {
		GamePlayActivity g = play("agus", "rahasia3", 103);
		buy(g, 1);
		// The stand-in pays no bonus: a final reply with a colokan bonus of 40.
		finalReply(g, "cards=\"AS AH 2C\" credit=\"140\" bonus=\"40\" kodeBonus=\"154\" bonusColokan=\"40\"");
		until(shows(g, R.id.bonusColokan, "0"));
		assertEquals("40", text(g, CREDIT));
	}

	@Test
	public void aWinWhoseCardsAreNotFoundStillPaysOut() throws Exception {
		GamePlayActivity g = play("agus", "rahasia3", 103);
		buy(g, 1);
		// A final reply naming an ace pair that its cards do not hold: nothing is darkened.
		finalReply(g, "cards=\"2C 5D 9H\" credit=\"0\"");
		pass(2000);
		click(g, R.id.betButton);
		click(g, R.id.betButton);
		idle();
		assertEquals("100", text(g, CREDIT));
	}

	@Test
	public void aFoldOrBetThatCannotBeSentCanBeTriedAgain() throws Exception {
		GamePlayActivity g = play("siti", "rahasia2", 101);
		buy(g, 2);
		bet(g, 0, "100");
		loseConnection();
		for (int button : new int[] { R.id.foldButton, R.id.betButton, R.id.betButton }) {
			final int shown = ShadowToast.shownToastCount() + 1;
			click(g, button);
			waitFor(() -> ShadowToast.shownToastCount() == shown && enabled(g, R.id.betButton) && enabled(g, R.id.foldButton));
		}
		assertEquals("Permintaan gagal dikirim, kemungkinan koneksi terputus.", ShadowToast.getTextOfLatestToast());
	}
}
