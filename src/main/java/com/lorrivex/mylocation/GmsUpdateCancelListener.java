/*
 * When the Play services error dialog is cancelled, finishes the MainActivity held by the
 * GmsUpdateClickListener that built this listener.
 */
package com.lorrivex.mylocation;

import android.content.DialogInterface;

class GmsUpdateCancelListener implements DialogInterface.OnCancelListener
{
	final GmsUpdateClickListener owner;
	
	GmsUpdateCancelListener(GmsUpdateClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.finish();
	}

}
