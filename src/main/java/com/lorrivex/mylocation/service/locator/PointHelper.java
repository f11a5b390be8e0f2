/*
 * Filters and stores location fixes for both services. The listeners call recordPoint, which asks
 * isValidPoint to compare the fix with AppConfig.trace, the last accepted point, on provider,
 * accuracy, distance and elapsed time. An accepted point is stored, becomes the new trace, and the
 * map is redrawn when an activity is showing.
 */
package com.lorrivex.mylocation.service.locator;

import android.app.Service;
import android.content.Context;
import android.location.Location;
import android.util.Log;
import android.widget.Toast;

import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.AppState;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.store.PointStore;
import com.lorrivex.mylocation.ui.MapScreen;

public class PointHelper {
	/**
	 * Distance in meters between two points through Location.distanceTo; each point's getSpeed
	 * value is set as the altitude.
	 */
	public static float distanceBetween(LocationPoint before, LocationPoint after) {
		Location loc1;
		Location loc2;
		loc1 = new Location("gps");
		loc1.setAltitude(before.getSpeed());
		loc1.setLatitude(before.getLatitude());
		loc1.setLongitude(before.getLongitude());
		loc2 = new Location("gps");
		loc2.setAltitude(after.getSpeed());
		loc2.setLatitude(after.getLatitude());
		loc2.setLongitude(after.getLongitude());
		return loc1.distanceTo(loc2);
	}
	
	/**
	 * Tells that no location provider is available: as a toast when there is no current activity,
	 * otherwise as a dialog. Nothing is shown while a dialog is already open.
	 */
    public static void ensureProvider(Service service) {
        if (AppState.currentDialog == null) {
            if (AppState.getCurrentActivity() == null) {
                Toast.makeText(service, service.getString(R.string.no_location_provider),
                        Toast.LENGTH_SHORT).show();
            } else {
                AppState.showNoLocationProviderDialog();
            }
        }
    }
    
    public static void refreshMap(LocationPoint point) {
    	MapScreen.getInstance().updateView();
        Log.d("trace", "Update map.");
    }
    
    public static void recordPoint(LocationPoint point, Context context) {
    	if (isValidPoint(point, context)) {
    		// Store the point and remember it as the last one.
    		PointStore.getInstance(context).insertPoint(point);
    		// Updated only after a point is accepted, so rejected fixes leave the comparison base
    		// on the last stored point.
    		AppConfig.trace = point;
			if (AppState.getCurrentActivity() != null) {
				PointHelper.refreshMap(point);
			}
    	}
    }
    
    // Decides from accuracy, distance and time to the last point whether a new point is recorded.
    public static boolean isValidPoint(LocationPoint point, Context context) {
		if (!(point.getLatitude() >= -90 || point.getLatitude() <= 90)
				|| !(point.getLongitude() >= -180 || point.getLongitude() <= 180)) {
			Log.i("trace", "Invalid point:" + point.getLatitude() + ":" + point.getLongitude());
		} else if (AppConfig.trace != null) {
			if (!point.getProvider().equals("gps") && !AppConfig.trace.getProvider().equals("gps") 
					&& (point.getTimestamp() - AppConfig.trace.getTimestamp() < 10 * 1000)) {
				return false;
			}
			// Accuracy below 500 goes on to the final rule. From 500 to under 1000 it does so only
			// if more than 10 minutes have passed or the point is over 2000 m from the last one;
			// otherwise it is rejected.
			if (point.getAccuracy() < 250) {
				Log.i("trace", "Check one point:" + point.getLatitude() + ":" + point.getLongitude() + "; Good accuracy:" + point.getAccuracy());
			} else if (point.getAccuracy() < 500) {
				Log.i("trace", "Check one point:" + point.getLatitude() + ":" + point.getLongitude() + "; Normal accuracy:" + point.getAccuracy());
			} else if (point.getAccuracy() < 1000) {
				if ((point.getTimestamp() - AppConfig.trace.getTimestamp() > 10 * 60 * 1000) 
						|| (point.distanceTo(AppConfig.trace) > 2000)) {
					Log.i("trace", "Check one point:" + point.getLatitude() + ":" + point.getLongitude() + "; Normal accuracy:" + point.getAccuracy());
				} else {
					Log.i("trace", "Check one point:" + point.getLatitude() + ":" + point.getLongitude() + "; Normal accuracy but ignore it:" + point.getAccuracy());
					return false;
				}
			} else {
				// Accuracy of 1000 or worse is decided here alone: 90 s after the last point gives
				// false, and 150 s gives true.
				return (point.getTimestamp() - AppConfig.trace.getTimestamp() > 2 * 60 * 1000);
			}
		}
		
		// Zero when there is no last point; a point timestamped before the last one makes it
		// negative, so every time clause fails.
		long elapsed = 0;
		if (AppConfig.trace != null) {
			elapsed = point.getTimestamp() - AppConfig.trace.getTimestamp();
		}
		// Accepts the first point, a move over 100 m after more than 10 s, anything after 10
		// minutes, or a 10 to 100 m move after over 2 s with accuracy below 50. The null check
		// comes first, so distanceBetween never sees a missing trace. Example: a 60 m move after 5
		// s at accuracy 20 passes, but at accuracy 80 it fails.
		return (AppConfig.trace == null
    			|| (distanceBetween(point, AppConfig.trace) > 100
    					&& elapsed > 10 * 1000))
    			|| (elapsed > 10 * 60 * 1000)
    			|| (distanceBetween(point, AppConfig.trace) > 10
    					&& distanceBetween(point, AppConfig.trace) < 100
    					&& elapsed > 2 * 1000 && point.getAccuracy() < 50);
    }
}
