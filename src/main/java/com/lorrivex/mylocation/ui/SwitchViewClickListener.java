/*
 * Toggles between the satellite map and the plain map when the view icon is tapped. It logs the
 * action, turns auto-start back on, flips the stored satellite preference, and applies the new
 * mode to the static screen instance. It then shows the icon of the mode that the next tap would
 * switch to.
 */
package com.lorrivex.mylocation.ui;

import android.view.View;
import android.widget.ImageView;

import com.lorrivex.mylocation.AnalyticsEvents;
import com.lorrivex.mylocation.AppState;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.d.SatellitePrefs;

class SwitchViewClickListener implements View.OnClickListener {

	final MapScreen screen;

	SwitchViewClickListener(MapScreen screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.logEvent(AppState.getCurrentActivity(), "action_switchview");
		screen.setMyLocationIcon(true);
		ImageView viewIcon = (ImageView) v;
		SatellitePrefs.setSatelliteMode(AppState.getCurrentActivity(), !SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity()));
		// This uses the static instance rather than the screen field, so setInstance must have
		// run.
		MapScreen.getInstance().setMapType(SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity()));
		if (SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity())) {
			viewIcon.setImageDrawable(AppState.getCurrentActivity().getResources().getDrawable(R.drawable.map));
		} else {
			viewIcon.setImageDrawable(AppState.getCurrentActivity().getResources().getDrawable(R.drawable.satellite));
		}
	}

}
