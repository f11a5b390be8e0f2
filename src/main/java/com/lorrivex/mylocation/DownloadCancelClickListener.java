/*
 * Cancel handler for the download dialog; its onClick does nothing, so pressing the button only
 * closes the dialog.
 */
package com.lorrivex.mylocation;

import android.content.DialogInterface;

class DownloadCancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
