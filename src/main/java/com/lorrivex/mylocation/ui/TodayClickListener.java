/*
 * Handles the my-location icon: it logs the tap, turns auto-start on with the full-color icon, and
 * asks the static screen instance to refresh its view.
 */
package com.lorrivex.mylocation.ui;

import android.view.View;

import com.lorrivex.mylocation.AnalyticsEvents;
import com.lorrivex.mylocation.AppState;

class TodayClickListener implements View.OnClickListener {

	final MapScreen screen;

	TodayClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.logEvent(AppState.getCurrentActivity(), "action_today");
		screen.setMyLocationIcon(true);
		MapScreen.getInstance().updateView();
	}

}
