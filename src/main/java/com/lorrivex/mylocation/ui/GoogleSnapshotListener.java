/*
 * Passes the bitmap from the Google map snapshot started by captureMap straight to the
 * controller's shareBitmap.
 */
package com.lorrivex.mylocation.ui;

import android.graphics.Bitmap;

import com.google.android.gms.maps.GoogleMap;

class GoogleSnapshotListener implements GoogleMap.SnapshotReadyCallback {
	final GoogleMapController owner;

	GoogleSnapshotListener(GoogleMapController owner) {
		this.owner = owner;
	}

	@Override
	public void onSnapshotReady(Bitmap bitmap) {
		owner.shareBitmap(bitmap);
	}
}
