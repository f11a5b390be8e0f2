/*
 * Keeps the foreground Activity in a static field and routes shared UI work through it: menu
 * inflation and handling, the no-provider and download dialogs, a wait dialog, leaving or killing
 * the app, and stopping tracking through the MapScreen instance. Each activity registers itself
 * through setCurrentActivity in onCreate or onResume. Many methods here dereference that
 * reference, so they must run while an activity is registered. Dialog listeners call back into
 * this class to launch activities and to clear currentDialog.
 */
package com.lorrivex.mylocation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorrivex.mylocation.ui.MapScreen;

public class AppState {

	/**
	 * Null until an activity registers and again after finishActivity. ShareActivity never sets
	 * it, so while the share screen is open this still points at the map activity.
	 */
	private static Activity currentActivity;

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		AppState.currentActivity = currentActivity;
	}

	public static void inflateMenu(Activity activity, Menu menu) {
		// Uses the registered activity's inflater, not the activity argument, so it fails when no
		// activity is registered.
		MenuInflater inflater = getCurrentActivity().getMenuInflater();

		inflater.inflate (R.menu.menu, menu);
	}

	/**
	 * Private and never reset, so only the first enabling call has any effect.
	 */
	private static boolean sessionStarted = false;
	
	/**
	 * Example: (true, false) marks the session started without updating the view, and a later
	 * (true, true) then does nothing; any call with enable false changes nothing.
	 */
	public static void startTrackingIfReady(boolean enable, boolean start) {
		if (enable && !sessionStarted) {
			sessionStarted = true;
			if (start) {
				MapScreen.getInstance().updateView();
			}
		}
	}
	 
	/**
	 * Returns true for every item, including ids it does not handle, so the activities report
	 * every selection as consumed.
	 */
	public static boolean handleMenuItem(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.menu_share:
			MapScreen.shareMap();
			break;
		case R.id.menu_download_trace:
			AppState.showDownloadDialog();
			break;
		}

		return true;
	}

	/**
	 * Holds the last dialog built by this class; the GPS and network settings listeners set it
	 * back to null after opening settings.
	 */
	public static AlertDialog currentDialog;

	/**
	 * The positive button leads to the location source settings and the neutral button to the
	 * wireless settings, through their listeners.
	 */
	public static void showNoLocationProviderDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());

		builder.setTitle(getCurrentActivity().getString(R.string.dialog_no_location_provider_title));

		builder.setMessage(getCurrentActivity().getString(R.string.no_location_provider));

		builder.setIcon(android.R.drawable.ic_dialog_info);  

		builder.setPositiveButton(
				getCurrentActivity().getString(R.string.dialog_no_location_provider_gps),
				new GpsSettingsClickListener());
		builder.setNeutralButton(
				getCurrentActivity().getString(R.string.dialog_no_location_provider_network),
				new NetworkSettingsClickListener());

		currentDialog = builder.create();
		currentDialog.show();

	}

	public static void moveToBackground() {

		// Puts the whole task behind other tasks instead of finishing it, so the activity and its
		// state remain.
		getCurrentActivity().moveTaskToBack(true);

		startTrackingIfReady(false, false);
	}

	public static void finishActivity() {

		// Clearing the reference after finish stops later getCurrentActivity calls from returning
		// the finishing activity.
		getCurrentActivity().finish();

		setCurrentActivity(null);
	}

	public static void exitApp() {
		// Stops the tracking service through MapScreen before finishing, because killProcess ends
		// this process and nothing after it runs.
		stopTracking();
		finishActivity();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static void stopTracking() {

		MapScreen.getInstance().stopTrackingService();
	}

	private static ProgressDialog progressDialog;

	public static void showWaitDialog() {

		// Shows an indeterminate dialog with an empty title. Each call overwrites progressDialog,
		// so hideWaitDialog reaches only the most recent one.
		progressDialog = ProgressDialog.show(getCurrentActivity(), "", 
		           getCurrentActivity().getString(R.string.generic_wait), true);
		progressDialog.show();
	}

	public static void hideWaitDialog() {
		// Does nothing if no wait dialog was ever shown or if it is already gone.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public static View getMainView() {
		// Reads the field directly, so an activity must be registered; findViewById returns null
		// if its layout lacks R.id.main.
		return currentActivity.findViewById(R.id.main);
	}

	/**
	 * The positive button starts the download through DownloadClickListener; the neutral button
	 * runs an empty listener, so the dialog just closes.
	 */
	public static void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getCurrentActivity());

		builder.setTitle(getCurrentActivity().getString(R.string.menu_download_trace));
		builder.setMessage(getCurrentActivity().getString(R.string.menu_download_trace_content));
		builder.setIcon(android.R.drawable.ic_dialog_info);  

		builder.setPositiveButton(getCurrentActivity().getString(R.string.menu_download),
				new DownloadClickListener());
		
		builder.setNeutralButton(
				getCurrentActivity().getString(R.string.generic_cancel),
				new DownloadCancelClickListener());

		currentDialog = builder.create();
		currentDialog.show();

	}


}
