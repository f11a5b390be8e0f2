package com.lorrivex.mylocation.service;

import android.app.Service;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.service.locator.GoogleLocator;
import com.lorrivex.mylocation.ui.MapScreen;

public class TracePointsServiceGoogle extends Service {
	
	public static TracePointsServiceGoogle instance = null;
	
	int pollInterval = 20;
	
	private LocationManager locationManager;
	
	public Handler handler = new Handler();
	
	Runnable pollTask = new GoogleTicker(this);
	
	
	/**
	 * Runs on every poll. The old locator's listener is removed and a new locator redoes provider
	 * registration. Nothing happens, and the map is not redrawn, until onCreate has set a manager.
	 */
	public void restartLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(GoogleLocator.getInstance().listener);
			locationManager = null;
			GoogleLocator.setInstance(new GoogleLocator(this));
			locationManager = GoogleLocator.getInstance().locationManager;
			MapScreen.getInstance().updateView();
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		GoogleLocator.setInstance(new GoogleLocator(this));
		locationManager = GoogleLocator.getInstance().locationManager;

		// The ticker reads pollInterval each time it reposts, so this first post uses 20 ms and
		// the value may only be raised afterwards.
		handler.postDelayed(pollTask, pollInterval);
		// The first run starts almost at once, later runs every 20 seconds.
		pollInterval = 20 * 1000;
		
		// Set last. The listener drops fixes while this is null.
		instance = this;
	}
	
	@Override
	public void onDestroy() {
		locationManager.removeUpdates(GoogleLocator.getInstance().listener);
		locationManager = null;
		handler.removeCallbacks(pollTask);
        Toast.makeText(this, getString(R.string.dialog_quit_confirm_quit),
                Toast.LENGTH_LONG).show();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
}
