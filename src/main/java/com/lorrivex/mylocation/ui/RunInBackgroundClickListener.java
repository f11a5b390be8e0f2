/*
 * Handles the back-key dialog's neutral button by sending the app to the background through
 * AppState instead of quitting.
 */
package com.lorrivex.mylocation.ui;

import android.content.DialogInterface;

import com.lorrivex.mylocation.AppState;

class RunInBackgroundClickListener implements
		DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		AppState.moveToBackground();
	}

}
