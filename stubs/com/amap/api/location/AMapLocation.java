/*
 * Stand-in (stubs/) for the AutoNavi (AMap) location SDK's fix: a device fix delivered through the
 * SDK's own callback.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public AMapLocation(Location location) {
		super(location);
	}
}
