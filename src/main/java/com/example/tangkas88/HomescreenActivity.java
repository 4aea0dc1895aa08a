/*
 * Screen that lists machines and lets the player pick one. On creation it sends a browse request
 * on a background thread. The reply reaches handler, which parses it with ResponseReader and adds
 * one button per machine number in each group. Pressing a button sends a pilih mesin request
 * through the same handler, and a "forbidden" reply says the machine is in use. Send failures are
 * written to the status text through runOnUiThread.
 */
package com.example.tangkas88;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.inet.RequestDataException;
import com.example.inet.RequestHandlerProvider;
import com.example.inet.TangkasClient2;
import com.example.xml.BrowseGroupMesinRequest;
import com.example.xml.GroupMesin;
import com.example.xml.PilihMesinRequest;
import com.example.xml.ResponseReader;

import java.io.IOException;
import java.util.List;

public class HomescreenActivity extends Activity {
	private LinearLayout mesinList;
	private TextView statusText;
	private ActivityManager activityManager = new ActivityManager();
	private ResponseReader m_responseReader = new ResponseReader();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homescreen_view);
		TangkasClient2.currentContext = this;

		mesinList = (LinearLayout) findViewById(R.id.mesinList);
		statusText = (TextView) findViewById(R.id.homeStatus);
		statusText.setText("Pilih mesin");

		final BrowseGroupMesinRequest request = new BrowseGroupMesinRequest();
		request.setUserName(activityManager.getUsername());
		// The network send runs off the UI thread, so a failure goes back through showStatus,
		// because views may only be changed on the UI thread.
		Thread sendThread = new Thread() {
			@Override
			public void run() {
				try {
					RequestHandlerProvider.getBrowseGroupMesinRequestHandler().sendBrowseGroupMesin(request, handler);
				} catch (IOException | RequestDataException e) {
					showStatus("Daftar mesin tidak dapat diambil, kemungkinan koneksi terputus");
				}
			}
		};
		sendThread.start();
	}

	/**
	 * This handler is built with the default constructor during activity construction, so it binds
	 * to the main looper and can touch views. A single message may carry both keys, so each key is
	 * checked on its own.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().getString("result") != null) {
				// The reply text is turned back into bytes with the platform's default charset
				// before parsing.
				showMesin(m_responseReader.readBrowseGroupMesin(msg.getData().getString("result").getBytes()));
			}
			if (msg.getData().getString("forbidden") != null) {
				statusText.setText("Mesin sedang dipakai pemain lain, silakan pilih mesin lain");
			}
		}
	};

	private void showMesin(List<GroupMesin> groups) {
		// Clears the old buttons so that a repeated reply does not duplicate the list.
		mesinList.removeAllViews();
		for (final GroupMesin group : groups) {
			// Adds one button per machine number; for example, a group with numbers 1 and 3 gives
			// two buttons. The final loop variables are captured by each button's click listener.
			for (final Integer nomor : group.getNomorMesin()) {
				Button mesinButton = new Button(this);
				mesinButton.setText(group.getNama() + " - Mesin " + nomor);
				mesinButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pilihMesin(group.getId(), nomor);
					}
				});
				mesinList.addView(mesinButton);
			}
		}
	}

	private void pilihMesin(int groupMesin, int mesin) {
		final PilihMesinRequest request = new PilihMesinRequest();
		// The password comes from ActivityManager, while the browse request carries only the user
		// name.
		request.setUserName(activityManager.getUsername());
		request.setPassword(activityManager.getPassword());
		request.setGroupMesin(groupMesin);
		request.setMesin(mesin);
		Thread sendThread = new Thread() {
			@Override
			public void run() {
				try {
					RequestHandlerProvider.getPilihMesinRequestHandler().sendPilihMesin(request, handler);
				} catch (IOException | RequestDataException e) {
					showStatus("Mesin tidak dapat dipilih, kemungkinan koneksi terputus");
				}
			}
		};
		sendThread.start();
	}

	/**
	 * Called from the send threads; runOnUiThread posts the text change to the UI thread.
	 */
	private void showStatus(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusText.setText(message);
			}
		});
	}
}
