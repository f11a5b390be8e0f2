/*
 * Resolves a location's address text off the UI thread and shows it in the location view. The
 * constructor puts a wait message in that view. doInBackground asks the screen's formatLocation
 * for the text on a worker thread, and onPostExecute writes the returned string back on the UI
 * thread.
 */
package com.lorrivex.mylocation.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.TextView;

import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.c.LocationPoint;

public class LocationAddressTask extends AsyncTask<String, Void, String> {

	final MapScreen owner;
	Activity activity;
	LocationPoint location;
	MapScreen screen;
	TextView locationView;

	public LocationAddressTask(MapScreen owner, Activity activity, LocationPoint location, MapScreen screen) {
		this.owner = owner;
		this.activity = activity;
		this.location = location;
		this.screen = screen;
		locationView = (TextView) activity.findViewById(R.id.location);
		locationView.setText(R.string.generic_wait);
	}

	@Override
	protected String doInBackground(String... params) {
		return resolveAddress(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showAddress(result);
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		updateProgress(values);
	}

	protected void updateProgress(Void... values) {
	}

	/**
	 * Runs on the AsyncTask worker thread, so the formatLocation it calls must not touch views.
	 */
	protected String resolveAddress(String... params) {
		return screen.formatLocation(activity, location);
	}

	protected void showAddress(String result) {
		locationView.setText(result);
	}
}
