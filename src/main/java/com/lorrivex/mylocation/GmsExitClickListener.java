/*
 * Negative button of MainActivity's Play services dialog; it finishes the activity it was given.
 */
package com.lorrivex.mylocation;

import android.content.DialogInterface;

class GmsExitClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	GmsExitClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
