/*
 * Stand-in (stubs/) for the Google Maps SDK's UI settings: the stand-in map draws no zoom
 * controls, so the setting is only kept.
 */
package com.google.android.gms.maps;

public class UiSettings {
	private boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
