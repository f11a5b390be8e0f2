/*
 * Stand-in (stubs/) for the Google Maps SDK's camera position: the point the camera looks at.
 */
package com.google.android.gms.maps.model;

public class CameraPosition {
	public final LatLng target;

	public CameraPosition(LatLng target) {
		this.target = target;
	}
}
