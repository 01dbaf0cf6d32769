/*
 * Builds and shows an alert with the given title and message; a non-null status, true or false
 * alike, adds an OK button whose empty listener lets the click simply dismiss the dialog.
 */
package com.product.delivery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();

		// Setting Dialog Title
		alertDialog.setTitle(title);

		// Setting Dialog Message
		alertDialog.setMessage(message);

		// Setting OK Button
		if(status != null)
		{
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {


			}
		});
		}

		// Showing Alert Message
		alertDialog.show();
	}
}
