package com.example.tangkas88;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.inet.RequestHandlerProvider;
import com.example.stub.GameServerStub;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Runs the app's screens under Robolectric against the stand-in game server on port 2823.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
	protected GameServerStub server;

	@Before
	public void startServer() throws Exception {
		server = new GameServerStub(2823, 1);
		server.start();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	/** Stops the stand-in and waits until the app's client has ended on the lost connection. */
	void loseConnection() throws Exception {
		Thread client = (Thread) RequestHandlerProvider.getRequestHandler();
		server.stop();
		waitFor(() -> !client.isAlive());
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Idles the main looper for the given wall-clock time, running what comes due. */
	static void pass(long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Waits for an activity the app starts, skips others, and starts it. */
	static <T extends Activity> T next(final Class<T> type) throws Exception {
		final ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] started = new Intent[1];
		waitFor(() -> {
			if (application.peekNextStartedActivity() == null) return false;
			// The client may be starting a second screen at this moment (home, then the continued
			// game); the newest comes out first.
			Thread.sleep(100);
			started[0] = application.getNextStartedActivity();
			return started[0].getComponent().getClassName().equals(type.getName());
		});
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	static LoginActivity loginScreen(String user, String password) {
		return loginWith(Robolectric.buildActivity(LoginActivity.class).setup().get(), user, password);
	}

	static LoginActivity loginWith(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.userNameField)).setText(user);
		((EditText) login.findViewById(R.id.passwordField)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return login;
	}

	static HomescreenActivity login(String user, String password) throws Exception {
		loginScreen(user, password);
		final HomescreenActivity home = next(HomescreenActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((LinearLayout) home.findViewById(R.id.mesinList)).getChildCount() > 0;
			}
		});
		return home;
	}

	/** Taps the home screen's button of the machine whose text ends with the number. */
	static void pilih(HomescreenActivity home, int nomor) {
		LinearLayout list = (LinearLayout) home.findViewById(R.id.mesinList);
		for (int i = 0; i < list.getChildCount(); i++) {
			Button button = (Button) list.getChildAt(i);
			if (button.getText().toString().endsWith(" " + nomor)) {
				button.performClick();
				return;
			}
		}
		fail("no machine " + nomor);
	}

	static GamePlayActivity play(String user, String password, int nomor) throws Exception {
		pilih(login(user, password), nomor);
		return next(GamePlayActivity.class);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Callable<Boolean> shows(final Activity activity, final int id, final String value) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return value.equals(text(activity, id));
			}
		};
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull(view);
		view.performClick();
	}
}
