/*
 * Stand-in (stubs/) for the AutoNavi (AMap) location SDK's listener: a LocationListener that is
 * also told of the SDK's own fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
