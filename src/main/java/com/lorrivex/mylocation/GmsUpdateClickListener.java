/*
 * Update button of the Play services dialog. It asks GooglePlayServicesUtil for the current status
 * and the error dialog that matches it, and cancelling that dialog finishes the activity through
 * GmsUpdateCancelListener.
 */
package com.lorrivex.mylocation;

import android.app.Dialog;
import android.content.DialogInterface;

import com.google.android.gms.common.GooglePlayServicesUtil;

class GmsUpdateClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	GmsUpdateClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {

		// Uses the static MainActivity.instance, which showGmsErrorDialog sets before it creates
		// this listener.
		int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(MainActivity.instance);
		Dialog dialog = GooglePlayServicesUtil
				.getErrorDialog(errorCode, MainActivity.instance, 0,new GmsUpdateCancelListener(this));
		
		// getErrorDialog can return null when no dialog fits the code, and then nothing is shown.
		if (dialog != null) 
			dialog.show();
		
	}

}
