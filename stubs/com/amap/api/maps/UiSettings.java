/*
 * Stand-in (stubs/) for the AutoNavi (AMap) map SDK's UI settings: the stand-in map draws no zoom
 * controls, so the setting is only kept.
 */
package com.amap.api.maps;

public class UiSettings {
	private boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
