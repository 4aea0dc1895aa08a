package com.example.tangkas88;

import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app's launcher under Robolectric against a running game server, logs in with
 * -Duser and -Dpassword, and prints the screen reached and the machines listed there.
 */
public class AppRunner extends JobTestBase {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppRunner.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Override
	public void startServer() {
	}

	@Override
	public void stopServer() {
	}

	@Test
	public void run() throws Exception {
		LoginActivity login = loginScreen(System.getProperty("user", "budi"), System.getProperty("password", "rahasia1"));
		try {
			HomescreenActivity home = next(HomescreenActivity.class);
			System.out.println("Layar: HomescreenActivity");
			waitFor(() -> ((LinearLayout) home.findViewById(R.id.mesinList)).getChildCount() > 0);
			LinearLayout list = (LinearLayout) home.findViewById(R.id.mesinList);
			for (int i = 0; i < list.getChildCount(); i++) {
				System.out.println("  " + ((Button) list.getChildAt(i)).getText());
			}
		} catch (AssertionError e) {
			System.out.println("Layar: LoginActivity - " + text(login, R.id.loginStatus));
		}
	}
}
