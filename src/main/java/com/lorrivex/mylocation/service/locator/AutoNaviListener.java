/*
 * Turns AutoNavi fixes into LocationPoints marked corrected and hands them to
 * PointHelper.recordPoint with the locator's service, which decides whether to store them. Both
 * overloads, one for a plain Location and one for AMapLocation, do the same work. A null fix is
 * dropped, and so is any fix that arrives while the service's static instance is null.
 */
package com.lorrivex.mylocation.service.locator;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.service.TracePointsServiceAutoNavi;

class AutoNaviListener implements AMapLocationListener {
	final AutoNaviLocator locator;
	
	AutoNaviListener(AutoNaviLocator locator) {
		this.locator = locator;
	}

	@Override
	public void onLocationChanged(Location loc) {
		if (loc == null) {
			return;
		}
		if (TracePointsServiceAutoNavi.instance == null) {
			return;
		}
		Double geoLat = loc.getLatitude();
		Double geoLng = loc.getLongitude();
		Double altitude = loc.getAltitude();
		float accuracy = loc.getAccuracy();
		// The altitude is stored through setSpeed; PointHelper.distanceBetween reads it back with
		// getSpeed as altitude.
		LocationPoint point = new LocationPoint(geoLat, geoLng).setSpeed(altitude).setAccuracy(accuracy).setTimestamp(loc.getTime());
		point.setCorrected(true);
		point.setProvider(loc.getProvider());
		PointHelper.recordPoint(point, locator.service);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		if (TracePointsServiceAutoNavi.instance == null) {
			return;
		}
		Double geoLat = location.getLatitude();
		Double geoLng = location.getLongitude();
		Double altitude = location.getAltitude();
		float accuracy = location.getAccuracy();
		LocationPoint point = new LocationPoint(geoLat, geoLng).setSpeed(altitude).setAccuracy(accuracy).setTimestamp(location.getTime());
		point.setCorrected(true);
		point.setProvider(location.getProvider());
		PointHelper.recordPoint(point, locator.service);
	}

	/**
	 * Provider changes are ignored here; new providers are picked up only when the next poll
	 * builds a new locator.
	 */
	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
