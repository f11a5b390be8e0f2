/*
 * Opens the wireless settings through SystemUtils from the registered activity, then clears
 * AppState.currentDialog.
 */
package com.lorrivex.mylocation;

import android.content.DialogInterface;

import com.lorrivex.mylocation.e.SystemUtils;

class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		SystemUtils.openWirelessSettings(AppState.getCurrentActivity());
		AppState.currentDialog = null;
	}
}
