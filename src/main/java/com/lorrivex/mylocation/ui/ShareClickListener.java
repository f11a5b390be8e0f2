package com.lorrivex.mylocation.ui;

import android.view.View;

import com.lorrivex.mylocation.AnalyticsEvents;
import com.lorrivex.mylocation.AppState;

class ShareClickListener implements View.OnClickListener {

	final MapScreen screen;

	ShareClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.logEvent(AppState.getCurrentActivity(), "action_share");
		// Shows a toast instead of capturing the map when there is no location yet.
		MapScreen.shareMap();
	}

}
