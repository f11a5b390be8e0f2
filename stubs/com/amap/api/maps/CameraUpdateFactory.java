/*
 * Stand-in (stubs/) for the AutoNavi (AMap) map SDK's camera update factory. The stand-in map has
 * no zoom levels, so the view size and padding are not used.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
		return new CameraUpdate(bounds);
	}
}
