/*
 * Handles the back-key dialog's quit button by exiting the app through AppState.exitApp.
 */
package com.lorrivex.mylocation.ui;

import android.content.DialogInterface;

import com.lorrivex.mylocation.AppState;

class QuitClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppState.exitApp();
	}

}
