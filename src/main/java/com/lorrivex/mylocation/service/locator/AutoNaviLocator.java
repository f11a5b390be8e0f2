/*
 * Registers the AutoNavi proxy's gps and lbs providers with one AutoNaviListener and reports the
 * result. The service builds a new locator on create and when polling, stores it as the static
 * instance and reads its locationManager. All the work happens in the constructor, which fetches
 * the proxy and then runs initProviders.
 */
package com.lorrivex.mylocation.service.locator;

import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.e.SystemUtils;
import com.lorrivex.mylocation.service.TracePointsServiceAutoNavi;

import java.util.List;

public class AutoNaviLocator {
	
	public static AutoNaviLocator instance = null;
	
	/**
	 * Static so it outlives each locator, so the toast shows only when the registered set changes
	 * between polls.
	 */
	private static String lastProviders = "";
	
	public LocationManagerProxy locationManager = null;

	TracePointsServiceAutoNavi service;
	
	public static AutoNaviLocator getInstance() {
		return instance;
	}
	
	public static void setInstance(AutoNaviLocator locator) {
		instance = locator;
	}
	
    /**
     * Field initializers run before the constructor body, so the listener exists by the time
     * initProviders registers it.
     */
    public AMapLocationListener listener = new AutoNaviListener(this);
	
	public AutoNaviLocator(TracePointsServiceAutoNavi service) {
		this.locationManager = LocationManagerProxy.getInstance(service);
		this.service = service;
		
		initProviders();
	}
	
	/**
	 * Registers gps (every 2 s or 5 m), and lbs (every 20 s or 50 m) only with a network.
	 * AppConfig.providerEnabled is reset first, so it ends true only if a provider was registered.
	 */
	private void initProviders() {
		AppConfig.providerEnabled = false;
		String providers = "";
		for (String provider : (List<String>) locationManager.getProviders(true)) {
			if ("gps".equals(provider)) {
				locationManager.requestLocationUpdates(provider, 2000, 5, listener);
				AppConfig.providerEnabled = true;
				providers += " " + provider;
			} else if ("lbs".equals(provider)) {
				if (SystemUtils.isNetworkAvailable(service, false)) {
					locationManager.requestLocationUpdates(provider, 20000, 50, listener);
					AppConfig.providerEnabled = true;
					providers += " " + provider;
				}
			}
		}
		
		providers = providers.trim();
		// Example: "gps lbs" toasts once, and losing the network gives "gps" and toasts again.
		// With nothing registered, lastProviders keeps its value, so "gps lbs" coming back after
		// an outage shows no toast.
		if (AppConfig.providerEnabled && !providers.equalsIgnoreCase(lastProviders)) {
			lastProviders = providers;
            Toast.makeText(service, service.getString(R.string.find_location_provider) + ": " + lastProviders,
                    Toast.LENGTH_LONG).show();
            Log.i("trace", "Providers:" + lastProviders);
		}
		
		if (!AppConfig.providerEnabled) {
			PointHelper.ensureProvider(service);
		}
	}
}
