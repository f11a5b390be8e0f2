/*
 * Receives the AMap screenshot requested by captureMap and hands its bitmap to the controller's
 * shareBitmap; a drawable that is not a BitmapDrawable makes the cast throw.
 */
package com.lorrivex.mylocation.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.AMap;

class AmapPrintListener implements AMap.onMapPrintScreenListener
{
    final AmapController owner;

    AmapPrintListener(AmapController owner) {
        this.owner = owner;
    }

    @Override
    public void onMapPrint(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
        owner.shareBitmap(bitmap);
    }
}
