/*
 * Drives the screens behind the game's setting button. The menu opens password change and chat,
 * the password form runs its field checks and then asks the server, and chat is tested both ways
 * and after the connection is lost.
 */
package com.example.tangkas88;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuJobTest extends JobTestBase {
	@Test
	public void settingOpensTheMenuWhoseButtonsOpenPasswordAndChat() throws Exception {
		GamePlayActivity game = play("budi", "rahasia1", 101);
		click(game, R.id.settingButton);
		MainMenuActivity menu = next(MainMenuActivity.class);
		click(menu, R.id.gantiPasswordButton);
		next(ChangePasswordActivity.class);
		// The same menu instance is clicked for each button, and next picks up the screen that
		// each click starts.
		click(menu, R.id.chatButton);
		next(ChatActivity.class);
		click(menu, R.id.kembaliButton);
		assertTrue(menu.isFinishing());
	}

	/**
	 * Fills the three fields, taps submit and returns the newest alert dialog's message. That is
	 * the dialog this click raised, as long as the click raises one.
	 */
	private static String alertAfter(ChangePasswordActivity screen, String oldPass, String newPass, String confirm) {
		((EditText) screen.findViewById(R.id.oldPass)).setText(oldPass);
		((EditText) screen.findViewById(R.id.newPass)).setText(newPass);
		((EditText) screen.findViewById(R.id.confirmPass)).setText(confirm);
		click(screen, R.id.submitPasswordBtn);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void changePasswordChecksEachFieldThenSendsAndTheNewOneLogsIn() throws Exception {
		login("siti", "rahasia2");
		ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Each call breaks one rule, so the order of these checks is the order the form tests
		// them. It checks for an empty old password, then an empty new one, then a new one shorter
		// than 6, then an empty confirmation, then a confirmation that differs. For example, the
		// second call also leaves the confirmation empty, yet reports the empty new password
		// first.
		assertEquals("Silakan isi password lama", alertAfter(screen, "", "barunya1", "barunya1"));
		assertEquals("Silakan isi password baru", alertAfter(screen, "rahasia2", "", ""));
		assertEquals("Password baru minimal 6 karakter", alertAfter(screen, "rahasia2", "abc", "abc"));
		assertEquals("Silakan isi konfirmasi password baru", alertAfter(screen, "rahasia2", "barunya1", ""));
		assertEquals("Konfirmasi password baru tidak sama dengan password baru", alertAfter(screen, "rahasia2", "barunya1", "barunya2"));

		// A refused change leaves the button free for another try.
		assertEquals("Yakin untuk ganti password?", alertAfter(screen, "salah123", "barunya1", "barunya1"));
		// Confirming the question sends the change, and the server turns down the wrong old
		// password.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(shows(screen, R.id.gantiPasswordStatus, "Password lama salah"));
		assertTrue(screen.findViewById(R.id.submitPasswordBtn).isEnabled());
		assertEquals("Yakin untuk ganti password?", alertAfter(screen, "rahasia2", "barunya1", "barunya1"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> text(screen, R.id.gantiPasswordStatus).contains("berhasil"));
		// This login succeeds only if the server stored the new password.
		login("siti", "barunya1");
	}

	@Test
	public void chatRefusesAnEmptyMessageSendsOneAndShowsTheOperatorsReply() throws Exception {
		login("budi", "rahasia1");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// With the input still empty, the click raises a local alert.
		click(chat, R.id.submitChat);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Silakan isi pesan Anda", shadowOf(error).getMessage());

		((EditText) chat.findViewById(R.id.inputChatField)).setText("halo operator");
		click(chat, R.id.submitChat);
		// The server keeps received chats as "sender: message", so this waits until the text has
		// arrived there.
		waitFor(() -> server.getChats().contains("budi: halo operator"));
		// The console sends a chat to this player, and the open chat screen shows it after
		// "operator>".
		server.command("chat budi selamat siang");
		waitFor(() -> text(chat, R.id.chatBox).contains("operator>selamat siang"));
		assertTrue(text(chat, R.id.chatBox).startsWith("budi>halo operator\n"));
	}

	@Test
	public void whenTheServerGoesTheClientEndsAndAChatSaysItWasNotSent() throws Exception {
		login("budi", "rahasia1");
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
		// The client thread has ended before the send, so the screen has to report that the
		// message did not go out.
		loseConnection();
		((EditText) chat.findViewById(R.id.inputChatField)).setText("halo operator");
		click(chat, R.id.submitChat);
		waitFor(() -> {
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			return error != null && "Pesan gagal dikirim, kemungkinan koneksi terputus".equals(shadowOf(error).getMessage());
		});
	}
}
