/*
 * Background service that polls AutoNavi location by rebuilding the locator on a timer. onCreate
 * builds the first AutoNaviLocator, which registers providers, and queues AutoNaviTicker; each
 * tick calls restartLocation, which swaps in a fresh locator and redraws the map. The static
 * instance is read by the listener, which drops fixes until onCreate has set it.
 */
package com.lorrivex.mylocation.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.service.locator.AutoNaviLocator;
import com.lorrivex.mylocation.ui.MapScreen;

public class TracePointsServiceAutoNavi extends Service {
	
	public static TracePointsServiceAutoNavi instance = null;
	
	/**
	 * Read by the ticker on every repost; it holds 20 ms only until onCreate has queued the first
	 * run.
	 */
	int pollInterval = 20;
	
	private LocationManagerProxy locationManager = null;
	
	public Handler handler = new Handler();
	
	private Runnable pollTask = new AutoNaviTicker(this);
	
	
	public void restartLocation() {
		if (locationManager != null) {
			locationManager.destory();
			AutoNaviLocator.setInstance(new AutoNaviLocator(this));
			locationManager = AutoNaviLocator.getInstance().locationManager;
		}
		MapScreen.getInstance().updateView();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		AutoNaviLocator.setInstance(new AutoNaviLocator(this));
		locationManager = AutoNaviLocator.getInstance().locationManager;

		handler.postDelayed(pollTask, pollInterval);
		// The first run starts almost at once, later runs every 20 seconds.
		pollInterval = 20 * 1000;
		
		instance = this;
	}
	
	@Override
	public void onDestroy() {
		locationManager.destory();
		// Removing pollTask stops the ticker's self-reposting, so restartLocation no longer runs
		// after the service is gone.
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
