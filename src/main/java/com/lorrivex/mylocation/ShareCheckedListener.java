/*
 * Toggles the image preview: checking the box hides the WebView, and unchecking it reloads the
 * file and shows it.
 */
package com.lorrivex.mylocation;

import android.view.View;
import android.widget.CompoundButton;

class ShareCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ShareActivity activity;
	ShareCheckedListener(ShareActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		if (isChecked) {
			// webView is non-null here, because onCreate already called showImage before the box
			// could change.
			activity.webView.setVisibility(View.GONE);
		}
		else {
			activity.showImage(activity.filePath);
		}


	}
}
