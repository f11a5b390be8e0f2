/*
 * Opens the system location source settings from the registered activity, then clears
 * AppState.currentDialog.
 */
package com.lorrivex.mylocation;

import android.content.DialogInterface;
import android.content.Intent;

class GpsSettingsClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		AppState.getCurrentActivity().startActivity(intent);
		AppState.currentDialog = null;
	}
}
