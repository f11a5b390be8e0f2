/*
 * Stand-in (stubs/) for the Google Maps SDK's camera update factory. The stand-in map has
 * no zoom levels, so the view size and padding are not used.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(bounds);
	}
}
