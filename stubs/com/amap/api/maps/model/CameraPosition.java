/*
 * Stand-in (stubs/) for the AutoNavi (AMap) map SDK's camera position: the point the camera looks at.
 */
package com.amap.api.maps.model;

public class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
