/*
 * Stand-in (stubs/) for the AutoNavi (AMap) map SDK's map: it keeps the markers, circles, map type
 * and camera it is given, tells the camera listener of each move, and prints the fragment's view.
 */
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class AMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	public interface onMapPrintScreenListener {
		void onMapPrint(Drawable drawable);
	}

	private final Supplier<View> surface;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<CircleOptions> circles = new ArrayList<CircleOptions>();
	private OnCameraChangeListener cameraChangeListener;
	private CameraPosition cameraPosition;
	private int mapType = MAP_TYPE_NORMAL;

	AMap(Supplier<View> surface) {
		this.surface = surface;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public int getMapType() {
		return mapType;
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		cameraChangeListener = listener;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public List<Marker> getMapScreenMarkers() {
		return markers;
	}

	public List<CircleOptions> getCircles() {
		return circles;
	}

	public void clear() {
		markers.clear();
		circles.clear();
	}

	/**
	 * Moves the camera at once and tells the listener once: a change, then its finish.
	 */
	public void animateCamera(CameraUpdate update) {
		// Only the centre of the bounds is kept, with no zoom fitted to them; AMap fits the zoom
		// to the bounds and animates the move over time.
		cameraPosition = new CameraPosition(update.bounds.getCenter());
		if (cameraChangeListener != null) {
			cameraChangeListener.onCameraChange(cameraPosition);
			cameraChangeListener.onCameraChangeFinish(cameraPosition);
		}
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public void getMapPrintScreen(onMapPrintScreenListener listener) {
		View view = surface.get();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		listener.onMapPrint(new BitmapDrawable(view.getResources(), bitmap));
	}
}
