/*
 * Menu screen whose buttons open the change password screen or the chat screen, or close this
 * screen with finish.
 */
package com.example.tangkas88;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.inet.TangkasClient2;

public class MainMenuActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_view);
		TangkasClient2.currentContext = this;

		Button gantiPasswordButton = (Button) findViewById(R.id.gantiPasswordButton);
		gantiPasswordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MainMenuActivity.this is needed here because a bare this would mean the click
				// listener.
				startActivity(new Intent(MainMenuActivity.this, ChangePasswordActivity.class));
			}
		});

		Button chatButton = (Button) findViewById(R.id.chatButton);
		chatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainMenuActivity.this, ChatActivity.class));
			}
		});

		Button kembaliButton = (Button) findViewById(R.id.kembaliButton);
		kembaliButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish ends only this activity; the screen below it in the back stack shows
				// again.
				finish();
			}
		});
	}
}
