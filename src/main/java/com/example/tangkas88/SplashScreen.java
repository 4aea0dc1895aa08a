package com.example.tangkas88;

import com.example.game.GameManager;
import com.example.inet.RequestHandlerProvider;
import com.example.inet.ResponseHandlerProvider;
import com.example.inet.TangkasClient2;

/**
 * Creates the game objects and joins them: the client, its listeners and the game manager.
 */
public class SplashScreen {
	private Thread m_connectThread;
	private volatile boolean m_connected;

	public void initGameObjects(LoginActivity loginActivity) {
		final TangkasClient2 client = new TangkasClient2();
		GameManager gameManager = new GameManager();
		client.setLoginListener(loginActivity);
		client.setResponseHandler(gameManager);
		ResponseHandlerProvider.setLoginResponseHandler(gameManager);
		ResponseHandlerProvider.setLanjutGameResponseHandler(gameManager);
		RequestHandlerProvider.setClient(client);
		new ActivityManager().setupActivityEvent(gameManager);

		m_connectThread = new Thread() {
			@Override
			public void run() {
				m_connected = client.connect();
				if (m_connected) {
					client.start();
				}
			}
		};
		m_connectThread.start();
	}

	/**
	 * Waits until the client has connected or given up; answers whether it is connected.
	 */
	public boolean awaitConnection() throws InterruptedException {
		m_connectThread.join();
		return m_connected;
	}
}
