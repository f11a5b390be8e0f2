/*
 * Launcher that chooses a map setup from the Play services status and AppConfig.isChina. When
 * services are missing and isChina is false, it becomes the map screen itself: it installs
 * AmapController as the MapScreen instance and starts TracePointsServiceAutoNavi. Otherwise it
 * checks the status again. On success it starts MainActivityG or MainActivityG11, depending on API
 * level, and finishes; on any other status it shows a dialog whose buttons route to the Gms
 * listeners. Menu, key and configuration events go to AppState and MapScreen.
 */
package com.lorrivex.mylocation;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.b.b.d;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lorrivex.mylocation.service.TracePointsServiceAutoNavi;
import com.lorrivex.mylocation.ui.AmapController;
import com.lorrivex.mylocation.ui.MapScreen;

public class MainActivity extends FragmentActivity {

	/**
	 * Sets instance first so that GmsUpdateClickListener can reach this activity through it.
	 */
	private void showGmsErrorDialog(int errorCode)
	{
		instance=this;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.dialog_gms_not_available);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setPositiveButton(getString(R.string.generic_update), 
				new GmsUpdateClickListener(this));

		builder.setNeutralButton(getString(R.string.dialog_gms_not_available_switch),
				new GmsNeutralClickListener(this));

		builder.setNegativeButton(getString(R.string.generic_cancel),
				new GmsExitClickListener(this));



		builder.show();

	}

	private boolean isGmsAvailable()
	{
		int playServicesStatus = getPlayServicesStatus();
		if (playServicesStatus == ConnectionResult.SUCCESS)
			return true;
		else
			return false;
	}

	/**
	 * This is also reached when isChina is true and services are missing; then the status is not
	 * SUCCESS and the dialog appears instead of a map.
	 */
	private void checkPlayServices() {
		int status = getPlayServicesStatus();
		// Finishing here keeps Back from returning to this launcher screen.
		if (status == ConnectionResult.SUCCESS)
		{
			launchMainActivity();
			finish();
			return; 
		}
		else showGmsErrorDialog(status);

	} 

	private void launchMainActivity()
	{
		// Below API 12, MainActivityG11 starts with the support-library fragment; from API 12 up,
		// MainActivityG starts with the framework MapFragment.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			startActivity(new Intent(this, MainActivityG11.class));
		}
		else startActivity(new Intent(this, MainActivityG.class));
	}
	private int getPlayServicesStatus()
	{
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	}
	@Override
	public void onConfigurationChanged(Configuration newConf) {
	    super.onConfigurationChanged(newConf);

		// Rebuilds the map screen's views for the new configuration; MapScreen must already hold
		// an instance.
		MapScreen.getInstance().initViews(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without Play services the AutoNavi map is shown here
		if (!isGmsAvailable() && !AppConfig.isChina) {
			setContentView(R.layout.main);
			// Registers this activity with AppState before building the AmapController and its
			// views.
			AppState.setCurrentActivity(this);
			MapScreen.setInstance(new AmapController(this));
			startService(new Intent(this, TracePointsServiceAutoNavi.class));

			MapScreen.getInstance().initViews(this);	
			MapScreen.getInstance().updateView();
		}
		else checkPlayServices();
	}
	/**
	 * Null until showGmsErrorDialog runs; GmsUpdateClickListener reads it.
	 */
	static MainActivity instance;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		AppState.inflateMenu(this, menu);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Whatever handleBackKey does, super.onKeyDown still runs afterwards and supplies the
		// result.
		MapScreen.handleBackKey(keyCode, event);

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);

		// Ignores the result from super; AppState.handleMenuItem always returns true.
		return AppState.handleMenuItem(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with d.a in onResume.
		d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		d.a(this);

		// Repeats the test from onCreate. The map path only re-registers this activity, while the
		// other path runs checkPlayServices again on every resume.
		if (!isGmsAvailable() && !AppConfig.isChina) 
			AppState.setCurrentActivity(this);
		else checkPlayServices();
	}
}
