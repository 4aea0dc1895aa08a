/*
 * Login screen that also creates the game objects. onCreate builds them through SplashScreen,
 * which starts connecting in the background. The login button sends the trimmed user name and the
 * untrimmed password on a worker thread once that connection attempt has ended. A failed
 * connection or send goes to loginError, which posts the text to the UI thread. A "failed"
 * LoginResult message to handler shows the reply's message or a default text.
 */
package com.example.tangkas88;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.inet.ILoginListener;
import com.example.inet.RequestDataException;
import com.example.inet.RequestHandlerProvider;
import com.example.inet.TangkasClient2;
import com.example.xml.LoginRequest;
import com.example.xml.LoginResponse;

import java.io.IOException;

public class LoginActivity extends Activity implements ILoginListener {
	private EditText userNameField, passwordField;
	private TextView statusText;
	private SplashScreen m_splashScreen = new SplashScreen();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		ActivityManager.curActivity = this;
		TangkasClient2.currentContext = this;
		// Must run before any login, because awaitConnection joins the thread that this call
		// starts.
		m_splashScreen.initGameObjects(this);

		userNameField = (EditText) findViewById(R.id.userNameField);
		passwordField = (EditText) findViewById(R.id.passwordField);
		statusText = (TextView) findViewById(R.id.loginStatus);
		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendLogin();
			}
		});
	}

	private void sendLogin() {
		final LoginRequest request = new LoginRequest();
		request.setUserName(userNameField.getText().toString().trim());
		request.setPassword(passwordField.getText().toString());
		statusText.setText("Sedang login...");

		Thread sendThread = new Thread() {
			@Override
			public void run() {
				try {
					// Blocks this worker thread, not the UI thread, until the connect thread ends;
					// false means the client is not connected.
					if (m_splashScreen.awaitConnection()) {
						RequestHandlerProvider.getLoginRequestHandler().sendLogin(request, getApplicationContext(), handler);
						// After a successful send the outcome arrives through handler, so the
						// error below is skipped.
						return;
					}
				} catch (IOException | RequestDataException | InterruptedException e) {
					e.printStackTrace();
				}
				loginError("Login gagal, tidak dapat terhubung ke server");
			}
		};
		sendThread.start();
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if ("failed".equals(msg.getData().getString("LoginResult"))) {
				LoginResponse response = TangkasClient2.loginResponse;
				// A missing response counts as an empty message, which falls back to the default
				// text.
				String message = response == null ? "" : response.getMessage();
				statusText.setText(message.length() > 0 ? message : "Login gagal");
			}
		}
	};

	@Override
	public void loginError(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusText.setText(message);
			}
		});
	}
}
