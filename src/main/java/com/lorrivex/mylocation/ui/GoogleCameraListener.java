/*
 * Same handling as the AMap camera listener, but acting on every camera change: the change after
 * the controller's own animation only clears ownCameraChange, and any other change turns off the
 * my-location icon.
 */
package com.lorrivex.mylocation.ui;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class GoogleCameraListener implements GoogleMap.OnCameraChangeListener {
	final GoogleMapController owner;

	GoogleCameraListener(GoogleMapController owner) {
		this.owner = owner;
	}

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		if (owner.ownCameraChange) {
			owner.ownCameraChange = false;
		}
		else {
			owner.setMyLocationIcon(false);
		}
	}
}
