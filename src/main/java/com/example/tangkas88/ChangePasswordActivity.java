/*
 * Screen that lets the signed-in user change their password. Tapping submit captures the three
 * fields and validates them in sendRequest. After a yes/no confirmation, continueRequest builds a
 * ChangePasswordRequest and sends it on a background thread. The server's reply comes back through
 * the Handler, which runs on the main thread and passes the text to handleChangePasswordResponse
 * for parsing and display. The submit button stays disabled from sending until either a send error
 * or a reply arrives.
 */
package com.example.tangkas88;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.inet.IChangePasswordRequestHandler;
import com.example.inet.RequestDataException;
import com.example.inet.RequestHandlerProvider;
import com.example.inet.TangkasClient2;
import com.example.xml.ChangePasswordRequest;
import com.example.xml.ChangePasswordResponse;
import com.example.xml.ResponseReader;

import java.io.IOException;
import java.text.MessageFormat;

public class ChangePasswordActivity extends Activity {
	EditText newPassword, oldPassword, confirmPassword;
	TextView statusText;
	Button submitButton;
	private String oldPasswordVal;
	private String newPasswordVal;
	private String confirmPasswordVal;
	/**
	 * Used both by the length check and in its error message, so changing it updates both.
	 */
	private static final int MIN_PASSWORD_LENGTH = 6;
	
	private ActivityManager activityManager = new ActivityManager();
	
	private IChangePasswordRequestHandler m_requestHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_view);
		TangkasClient2.currentContext = this;
		// The handler is fetched before any click can reach continueRequest, which calls it from
		// the send thread.
		setChangePasswordRequestHandler();
		
		newPassword = (EditText) findViewById(R.id.newPass);
		oldPassword = (EditText) findViewById(R.id.oldPass);
		confirmPassword = (EditText) findViewById(R.id.confirmPass);
		statusText = (TextView) findViewById(R.id.gantiPasswordStatus);
		submitButton = (Button) findViewById(R.id.submitPasswordBtn);
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// These captured values are what continueRequest sends; sendRequest rereads the
				// fields only for validation, so a direct sendRequest call without this click
				// sends the values from the last click.
				oldPasswordVal = oldPassword.getText().toString();
				newPasswordVal = newPassword.getText().toString();
				confirmPasswordVal = confirmPassword.getText().toString();
				
				sendRequest();
			}
		});
		
		ImageButton backButton = (ImageButton) this.findViewById(R.id.backButton);	
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				finish();
            }
		});
	}
	
	public void sendRequest() {
		String passwordLama = this.oldPassword.getText().toString();
		if (passwordLama == null || passwordLama.equals("")) {
			this.showAlertDialog(ChangePasswordActivity.this,
						"Error", "Silakan isi password lama", false);
			return;
		}
		
		String passwordBaru = this.newPassword.getText().toString();
		if (passwordBaru == null || passwordBaru.equals("")) {
			this.showAlertDialog(ChangePasswordActivity.this,
					"Error", "Silakan isi password baru", false);
			return;
		}
		
		// Example: a new password of 5 characters fails here, and MessageFormat fills {0} with 6
		// in the message.
		if (passwordBaru.length() < MIN_PASSWORD_LENGTH) {
			String pattern = "Password baru minimal {0} karakter";
			String msg = MessageFormat.format(pattern, MIN_PASSWORD_LENGTH);
			this.showAlertDialog(ChangePasswordActivity.this,
					"Error", msg, false);
			return;
		}
		
		String retypePasswordBaru = this.confirmPassword.getText().toString();
		if (retypePasswordBaru == null || retypePasswordBaru.equals("")) {
			this.showAlertDialog(ChangePasswordActivity.this,
					"Error", "Silakan isi konfirmasi password baru", false);
			return;
		}
		
		
		// The confirmation has no length check of its own; a mismatch stops the request here.
		if (!passwordBaru.equals(retypePasswordBaru)) {
			this.showAlertDialog(ChangePasswordActivity.this,
					"Error", "Konfirmasi password baru tidak sama dengan password baru", false);
			return;
		}
		
		// ask for confirmation before sending the request
		new AlertDialog.Builder(this)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setTitle("Konfirmasi")
	    .setMessage("Yakin untuk ganti password?")
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {

	    		// The request goes out only after the user confirms; the No button has a null
	    		// listener, which just closes the dialog.
	    		continueRequest();
	        }

	    })
	    .setNegativeButton("No", null)
	    .show();
		
	}

	public void setChangePasswordRequestHandler() {
		this.m_requestHandler = RequestHandlerProvider.getChangePasswordRequestHandler();
	}
    
    private void continueRequest() {
    	// Disabled to block duplicate sends while a request is in flight; it is turned back on in
    	// the error paths below or in handleChangePasswordResponse.
    	this.submitButton.setEnabled(false);
    	
		final ChangePasswordRequest request = new ChangePasswordRequest();
		// The username comes from ActivityManager's static session state, not from this screen.
		request.setUserName( activityManager.getUsername());
		request.setPassword( this.oldPasswordVal );
		request.setPasswordBaru(this.newPasswordVal);
		
		this.statusText.setText("Proses ganti password sedang dilakukan...");
		
		// Network work runs off the main thread; the handler is passed so the reply can be posted
		// back.
		Thread sendThread = new Thread() {
			@Override
			public void run() {
				try {
					m_requestHandler.sendChangePassword(request, handler);
				} catch (IOException e) {
					// runOnUiThread is needed because views may only be touched from the main
					// thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							statusText.setText("Ganti password gagal, kemungkinan koneksi terputus");
							submitButton.setEnabled(true);
						}
					});
				} catch (RequestDataException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							statusText.setText("Ganti password gagal, permintaan tidak dapat disampaikan ke server");
							submitButton.setEnabled(true);
						}
					});
				} 
			}
		};
		sendThread.start();
	
	}
    
	private ResponseReader m_responseReader = new ResponseReader();
	 
    /**
     * A Handler made with the no-argument constructor binds to the looper of the thread that
     * creates it; this one is created with the activity on the main thread, so handleMessage runs
     * there. Messages without the key are ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.getData().getString("handleChangePasswordResponse") != null)
            {
            	handleChangePasswordResponse(msg.getData().getString("handleChangePasswordResponse"));
            }
        }
    };
    
    //message from server
    private ChangePasswordResponse response;
    public void handleChangePasswordResponse(String messages) {
		// getBytes uses the platform default charset to turn the reply back into bytes for the
		// reader.
		this.response = m_responseReader.readChangePassword(messages.getBytes());
		// Turned back on before the checks, so the user can retry whatever the reply holds.
		this.submitButton.setEnabled(true);
		if( this.response == null ) {
			statusText.setText("Jawaban dari server tidak dapat diproses");
			return;
		}
		
		String message = this.response.getMessage();
		if( message == null ) {
			statusText.setText("Tidak ada pesan dari server");
			return;
		}
		statusText.setText(message);
    }
    
    /**
     * status is unboxed in the check below, so it must not be null.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
         });
        // The second setPositiveButton replaces the first, so with status true the OK button
        // closes the screen; every call in this class passes false.
        if(status == true) {
        	alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
	         });
        }
        alertDialog.show();
	}
}
