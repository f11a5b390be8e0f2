/*
 * Stand-in (stubs/) for the AutoNavi (AMap) location SDK's manager, over the device's own
 * LocationManager. Its network provider is named "lbs", and its fixes come as AMapLocation.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub "lbs" is only the device's network provider under another name, unlike the AutoNavi
 * SDK, whose "lbs" provider does its own network positioning.
 */
public class LocationManagerProxy {
	private static final String LBS_PROVIDER = "lbs";

	private final LocationManager manager;
	private final List<LocationListener> requests = new ArrayList<LocationListener>();

	private LocationManagerProxy(LocationManager manager) {
		this.manager = manager;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
	}

	public List<String> getProviders(boolean enabledOnly) {
		List<String> providers = new ArrayList<String>();
		for (String provider : manager.getProviders(enabledOnly)) {
			providers.add(LocationManager.NETWORK_PROVIDER.equals(provider) ? LBS_PROVIDER : provider);
		}
		return providers;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		LocationListener request = listener;
		if (LBS_PROVIDER.equals(provider)) {
			provider = LocationManager.NETWORK_PROVIDER;
			request = location -> listener.onLocationChanged(new AMapLocation(location));
		}
		manager.requestLocationUpdates(provider, minTime, minDistance, request);
		requests.add(request);
	}

	public void destory() {
		for (LocationListener request : requests) {
			manager.removeUpdates(request);
		}
		requests.clear();
	}
}
