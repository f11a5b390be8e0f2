/*
 * Holds the MainActivity for the Play services dialog's neutral button, but its onClick is empty,
 * so the button only closes the dialog.
 */
package com.lorrivex.mylocation;

import android.content.DialogInterface;

class GmsNeutralClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	GmsNeutralClickListener(MainActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		
	}

}
