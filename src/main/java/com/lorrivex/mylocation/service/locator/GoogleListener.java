/*
 * Turns system LocationManager fixes into LocationPoints marked not corrected and hands them to
 * PointHelper.recordPoint with the locator's service. A null fix is dropped, and so is any fix
 * that arrives while the service's static instance is null.
 */
package com.lorrivex.mylocation.service.locator;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.service.TracePointsServiceGoogle;

class GoogleListener implements LocationListener {
	final GoogleLocator locator;
	
	GoogleListener(GoogleLocator locator) {
		this.locator = locator;
	}

	@Override
	public void onLocationChanged(Location loc) {
		if (loc == null) {
			return;
		}
		if (TracePointsServiceGoogle.instance == null) {
			return;
		}
		Double geoLat = loc.getLatitude();
		Double geoLng = loc.getLongitude();
		Double altitude = loc.getAltitude();
		float accuracy = loc.getAccuracy();
		// Altitude goes into the point through setSpeed, as in AutoNaviListener.
		LocationPoint point = new LocationPoint(geoLat, geoLng).setSpeed(altitude).setAccuracy(accuracy).setTimestamp(loc.getTime());
		point.setCorrected(false);
		point.setProvider(loc.getProvider());
		PointHelper.recordPoint(point, locator.service);
	}

	/**
	 * Provider changes are ignored; the next poll's new locator registers providers afresh.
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
