/*
 * Helper that shows a titled alert dialog with a single OK button.
 */
package com.example.tangkas88;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogCaller {
	/**
	 * Shows a message with one OK button.
	 */
	public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
		// The listener runs when OK is pressed; as with any Android dialog, show must be called on
		// the UI thread.
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton("OK", listener)
			.show();
	}
}
