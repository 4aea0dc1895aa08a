/*
 * Covers two login paths. Right credentials reach the home screen with its machine list, while a
 * wrong password or a closed server each leave a message in the login status.
 */
package com.example.tangkas88;

import static org.junit.Assert.assertEquals;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;

public class LoginJobTest extends JobTestBase {
	@Test
	public void rightPasswordReachesHomeAndWrongOneIsRefused() throws Exception {
		HomescreenActivity home = login("budi", "rahasia1");
		LinearLayout list = (LinearLayout) home.findViewById(R.id.mesinList);
		// The list holds one button per machine, and each label ends in a space and the number,
		// which is the form pilih matches on.
		assertEquals(9, list.getChildCount());
		assertEquals("Perunggu - Mesin 101", ((Button) list.getChildAt(0)).getText().toString());

		LoginActivity refused = loginScreen("siti", "salah");
		waitFor(() -> text(refused, R.id.loginStatus).contains("salah"));
	}

	@Test
	public void loginWithoutTheServerShowsTheConnectionError() throws Exception {
		// The listener is closed before the click, so the login's connection attempt fails.
		server.stop();
		LoginActivity login = loginScreen("budi", "rahasia1");
		waitFor(() -> text(login, R.id.loginStatus).equals("Login gagal, tidak dapat terhubung ke server"));
	}
}
