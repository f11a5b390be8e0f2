/*
 * Watches camera moves on the AMap map, turning off the controller's my-location icon when the
 * user moves the map, while a move that the controller started itself only clears its
 * ownCameraChange flag.
 */
package com.lorrivex.mylocation.ui;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;

class AmapCameraListener implements AMap.OnCameraChangeListener {
    final AmapController owner;

    AmapCameraListener(AmapController owner) {
        this.owner = owner;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    // a change caused by the controller's own animation is skipped once
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        if (owner.ownCameraChange) {
            owner.ownCameraChange = false;
        }
        else {
            owner.setMyLocationIcon(false);
        }
    }
}
