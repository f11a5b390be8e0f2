/*
 * Stand-in (stubs/) for the AutoNavi (AMap) map SDK's camera update: the bounds the camera is to
 * show.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdate {
	final LatLngBounds bounds;

	CameraUpdate(LatLngBounds bounds) {
		this.bounds = bounds;
	}
}
