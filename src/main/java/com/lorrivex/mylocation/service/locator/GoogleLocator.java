/*
 * Registers the system LocationManager's gps and network providers with one GoogleListener and
 * reports the result. TracePointsServiceGoogle builds a new locator on create and when polling,
 * stores it as the static instance and removes the old listener before replacing it. All work
 * happens in the constructor, which fetches the system service and calls initProviders.
 */
package com.lorrivex.mylocation.service.locator;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;
import android.widget.Toast;

import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.e.SystemUtils;
import com.lorrivex.mylocation.service.TracePointsServiceGoogle;

public class GoogleLocator {
	
	public static GoogleLocator instance = null;
	
	/**
	 * Static so it survives each rebuild; the toast appears only when the registered set differs
	 * from the previous one.
	 */
	private static String lastProviders = "";
	
	public LocationManager locationManager = null;

	TracePointsServiceGoogle service;
	
	public static GoogleLocator getInstance() {
		return instance;
	}
	
	public static void setInstance(GoogleLocator locator) {
		instance = locator;
	}
	
    /**
     * Created by a field initializer, which runs before the constructor body, so initProviders can
     * register it.
     */
    public LocationListener listener = new GoogleListener(this);
	
	public GoogleLocator(TracePointsServiceGoogle service) {
		this.locationManager = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
		this.service = service;
		
		initProviders();
	}
	
	/**
	 * Registers gps (every 2 s or 5 m), and network (every 20 s or 50 m) only with a network
	 * connection. AppConfig.providerEnabled is reset first, so it ends true only if a provider was
	 * registered.
	 */
	private void initProviders() {
		AppConfig.providerEnabled = false;
		String providers = "";
		// Passing true lists enabled providers only; any provider other than gps and network is
		// skipped.
		for (String provider : locationManager.getProviders(true)) {
			if ("gps".equals(provider)) {
				locationManager.requestLocationUpdates(provider, 2000, 5, listener);
				AppConfig.providerEnabled = true;
				providers += " " + provider;
			} else if ("network".equals(provider)) {
				if (SystemUtils.isNetworkAvailable(service, false)) {
					locationManager.requestLocationUpdates(provider, 20000, 50, listener);
					AppConfig.providerEnabled = true;
					providers += " " + provider;
				}
			}
		}
		
		// Drops the leading space the loop adds, so " gps network" becomes "gps network".
		providers = providers.trim();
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
