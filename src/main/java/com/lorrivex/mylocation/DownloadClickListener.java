/*
 * Opens a browsable view of an APK download address chosen by AppConfig.isChina, then logs
 * "action_download" through AnalyticsEvents.
 */
package com.lorrivex.mylocation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {

		// With isChina false the file name is TraceChina.apk; with isChina true it is Trace.apk.
		String prefix = "TraceChina";
		if (AppConfig.isChina) {
			prefix = "Trace";
		}

		Uri uri = Uri.parse("https://www.apphost.example/downloads/" + prefix + ".apk");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		intent.addCategory(Intent.CATEGORY_BROWSABLE); 
		AppState.getCurrentActivity().startActivity(intent);  

		AnalyticsEvents.logEvent(AppState.getCurrentActivity(), "action_download");

	}


}
