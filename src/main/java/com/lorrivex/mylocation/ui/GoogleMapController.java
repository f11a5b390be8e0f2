/*
 * Runs the map screen on Google Maps for either of two activity types. The constructor stores the
 * activity it was given, takes the GoogleMap from whichever activity matches the running SDK
 * level, applies the saved satellite or normal type and registers the camera listener. updateView
 * reads the location, clears the map, draws a marker and an accuracy circle and passes the point
 * to showLocation. When autoStart is on, drawPoint animates the camera to frame the point after
 * setting ownCameraChange, so that GoogleCameraListener skips that change. formatLocation
 * reverse-geocodes with the platform Geocoder and stores a successful result in PointStore.
 * captureMap sends a snapshot to GoogleSnapshotListener, and stopTrackingService stops the Google
 * trace service.
 */
package com.lorrivex.mylocation.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.AppState;
import com.lorrivex.mylocation.MainActivityG;
import com.lorrivex.mylocation.MainActivityG11;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.d.SatellitePrefs;
import com.lorrivex.mylocation.e.CoordinateUtils;
import com.lorrivex.mylocation.e.SystemUtils;
import com.lorrivex.mylocation.e.TimeUtils;
import com.lorrivex.mylocation.service.TracePointsServiceGoogle;
import com.lorrivex.mylocation.store.PointStore;

import java.util.List;
import java.util.Locale;

public class GoogleMapController extends MapScreen {
	private MainActivityG mainActivityG = null;
	private MainActivityG11 mainActivityG11 = null;
	GoogleMap googleMap;

	/**
	 * Each constructor sets only its own activity field and leaves the other null.
	 */
	public GoogleMapController(MainActivityG11 mainActivityG11) {
		this.mainActivityG11 = mainActivityG11;
		initMap(mainActivityG11);
	}

	public GoogleMapController(MainActivityG mainActivityG) {
		this.mainActivityG = mainActivityG;
		initMap(mainActivityG);
	}

	private void initMap(Activity activity) {
		googleMap = getGoogleMap();
		if (SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity()))
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
		else
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
		googleMap.setOnCameraChangeListener(new GoogleCameraListener(this));
		googleMap.getUiSettings().setZoomControlsEnabled(false);
	}

	private GoogleMap getGoogleMap() {
		// Below API 12 (HONEYCOMB_MR1) the map comes from mainActivityG11, otherwise from
		// mainActivityG, so the constructor used must match the device's SDK level.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1)
			return mainActivityG11.getMap();
		else
			return mainActivityG.getMap();
	}

	@Override
	public String formatLocation(Context context, LocationPoint point) {
		// Uses the platform Geocoder with the current activity and the default locale; the context
		// argument is used only for strings and storage.
		Geocoder geocoder = new Geocoder(AppState.getCurrentActivity(), Locale.getDefault());
		String address;
		try {
			List<Address> addresses = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1); // 1 is the maximum number of results
			String line0 = addresses.get(0).getAddressLine(0);
			String line1 = addresses.get(0).getAddressLine(1);
			String line2 = addresses.get(0).getAddressLine(2);
			String postalCode = addresses.get(0).getPostalCode(); // zip code
			// Unlike the AMap version, the lines go in order 0, 1, 2, then the postal code, with
			// each missing value replaced by an empty string.
			address = context.getString(R.string.address, line0 == null ? "" : line0, line1 == null ? "" : line1, line2 == null ? "" : line2, postalCode == null ? "" : postalCode).trim();
			PointStore.getInstance(context).saveLastAddress(context, address, System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			// With a network available the generic error is shown; without one, the network error
			// message.
			if (SystemUtils.isNetworkAvailable(context, false)) {
				address = context.getString(R.string.generic_error);
			} else {
				address = getNetworkErrorMessage();
			}
		}
		return address;
	}

	@Override
	public void updateView() {
		// The location is read before the map is cleared, and the argument is true only in normal
		// map mode.
		LocationPoint point = getLocation(!SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity()));
		googleMap.clear();

		drawPoint(point);
		// Fills the stats panel; its address task looks the address up and saves it.
		showLocation(AppState.getCurrentActivity(), point);
	}

	void drawPoint(LocationPoint p) {
		if (p != null) {
			BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(loadLastLocationIcon(p));

			Marker m = googleMap.addMarker(new MarkerOptions().position(new LatLng(p.getLatitude(), p.getLongitude()))
					.icon(icon)
					.title(TimeUtils.formatRelativeTime(AppState.getCurrentActivity(), Long.valueOf(p.getTimestamp())))
					.snippet(LocationPoint.formatLatLng(AppState.getCurrentActivity(), p))
					.anchor(0.5f, 0.5f));
			m.showInfoWindow();

			LatLng latlng = new LatLng(p.getLatitude(), p.getLongitude());
			googleMap.addCircle(new CircleOptions()
							.center(latlng)
							.radius(p.getAccuracy())
							.strokeColor(0x660000E3)
							.strokeWidth(1.0f)
							.fillColor(0x447B68EE)
			);
			if (AppConfig.autoStart) {
				// The cast applies before the multiply: accuracy 12.9 gives 12 * 2 = 24, raised to
				// the 50 minimum.
				int distance = Math.max(50, (int) p.getAccuracy() * 2);
				double[] bb = CoordinateUtils.boundingBox(latlng.latitude, latlng.longitude, distance);
				LatLngBounds.Builder b = new LatLngBounds.Builder();
				b.include(new LatLng(bb[0], bb[1]));
				b.include(new LatLng(bb[2], bb[3]));
				b.include(new LatLng(p.getLatitude(), p.getLongitude()));
				View v = AppState.getMainView();
				int w = v.getMeasuredWidth();
				int h = v.getMeasuredHeight();
				// An unmeasured view reports 0, so the display size in pixels is used instead.
				if (w == 0 || h == 0) {
					w = AppState.getCurrentActivity().getResources().getDisplayMetrics().widthPixels;
					h = AppState.getCurrentActivity().getResources().getDisplayMetrics().heightPixels;
				}
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(b.build(), w, h, 0);
				// marks the next camera change as our own animation
				ownCameraChange = true;
				googleMap.animateCamera(cameraUpdate);
			}
		}
	}

	@Override
	public void setMapType(boolean isSatellite) {
		// Both branches redraw so that the marker and circle appear on the new map type.
		if (isSatellite) {
			googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			updateView();
		} else {
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			updateView();
		}
	}

	@Override
	public void stopTrackingService() {
		// Needs the Google service's static instance to be set; its pending handler work is
		// dropped before the service stops.
		TracePointsServiceGoogle.instance.handler.removeCallbacksAndMessages(null);
		AppState.getCurrentActivity().stopService(new Intent(AppState.getCurrentActivity(), TracePointsServiceGoogle.class));
	}

	@Override
	public void captureMap() {
		googleMap.snapshot(new GoogleSnapshotListener(this));
	}
}
