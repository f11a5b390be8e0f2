/*
 * Runs the map screen on AMap for MainActivity. The constructor finds the map fragment, applies
 * the satellite or normal type from the saved preference and registers the camera listener.
 * updateView clears the map, takes the current location from the base class, draws a marker and an
 * accuracy circle and passes the point to showLocation. When autoStart is on, drawPoint also
 * animates the camera to frame the point and sets ownCameraChange first so that AmapCameraListener
 * ignores that move. formatLocation reverse-geocodes with AMap's Geocoder and stores a successful
 * result in PointStore.
 */
package com.lorrivex.mylocation.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.search.geocoder.Geocoder;
import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.AppState;
import com.lorrivex.mylocation.MainActivity;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.d.SatellitePrefs;
import com.lorrivex.mylocation.e.CoordinateUtils;
import com.lorrivex.mylocation.e.SystemUtils;
import com.lorrivex.mylocation.e.TimeUtils;
import com.lorrivex.mylocation.service.TracePointsServiceAutoNavi;
import com.lorrivex.mylocation.store.PointStore;

import java.util.List;

public class AmapController extends MapScreen {
	private MainActivity mainActivity = null;
	AMap map;

	public AmapController(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		initMap();
	}

	private void initMap() {
		// The cast requires the activity's layout to hold a SupportMapFragment with id map.
		SupportMapFragment mapFragment = (SupportMapFragment) mainActivity.getSupportFragmentManager().findFragmentById(R.id.map);
		map = mapFragment.getMap();

		if (SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity()))
			map.setMapType(AMap.MAP_TYPE_SATELLITE);
		else
			map.setMapType(AMap.MAP_TYPE_NORMAL);

		// The listener keeps this controller so it can read and reset ownCameraChange.
		map.setOnCameraChangeListener(new AmapCameraListener(this));
		map.getUiSettings().setZoomControlsEnabled(false);
	}

	@Override
	public String formatLocation(Context context, LocationPoint point) {
		Geocoder geocoder = new Geocoder(context);
		String address;
		try {
			// With a maximum of one result, an empty list makes get(0) throw, and the catch below
			// handles that like any other lookup failure.
			List<Address> addresses = geocoder.getFromLocation(point.getLatitude(), point.getLongitude(), 1); // 1 is the maximum number of results
			String line0 = addresses.get(0).getAddressLine(0);
			String line1 = addresses.get(0).getAddressLine(1);
			String line2 = addresses.get(0).getAddressLine(2);
			String postalCode = addresses.get(0).getPostalCode(); // zip code
			// Address lines go in reverse order (2, 1, 0), then the postal code. A missing line or
			// postal code becomes "", and trim drops edge spaces.
			address = context.getString(R.string.address, line2 == null ? "" : line2, line1 == null ? "" : line1, line0 == null ? "" : line0, postalCode == null ? "" : postalCode).trim();
			// The address is stored only on success, stamped with the current wall-clock time.
			PointStore.getInstance(context).saveLastAddress(context, address, System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
			// The failure text depends on the network check: a generic error while a network is
			// available, the network error message otherwise.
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
		// Clearing first removes the previous marker and circle, so each update shows a single
		// point.
		map.clear();
		LocationPoint point = getLocation(true);
		drawPoint(point);
		// Fills the stats panel; its address task looks the address up and saves it.
		showLocation(AppState.getCurrentActivity(), point);
	}

	void drawPoint(LocationPoint point) {
		if (point != null) {
			BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(loadLastLocationIcon(point));
			// An anchor of 0.5, 0.5 centres the icon on the coordinate; the title shows the
			// point's relative time and the snippet its latitude and longitude.
			Marker m = map.addMarker(new MarkerOptions().position(new LatLng(point.getLatitude(), point.getLongitude()))
					.icon(icon)
					.title(TimeUtils.formatRelativeTime(AppState.getCurrentActivity(), Long.valueOf(point.getTimestamp())))
					.snippet(LocationPoint.formatLatLng(AppState.getCurrentActivity(), point))
					.anchor(0.5f, 0.5f));
			m.showInfoWindow();

			LatLng center = new LatLng(point.getLatitude(), point.getLongitude());
			// The circle's radius in metres equals the point's accuracy.
			map.addCircle(new CircleOptions()
					.center(center)
					.radius(point.getAccuracy())
					.strokeColor(0x660000E3)
					.strokeWidth(1)
					.fillColor(0x447B68EE));

			if (AppConfig.autoStart) {
				// The cast applies before the multiply: accuracy 10.0 gives 20, raised to 50;
				// accuracy 40.7 gives 40 * 2 = 80.
				int distance = Math.max(50, (int) point.getAccuracy() * 2);
				double[] bb = CoordinateUtils.boundingBox(center.latitude, center.longitude, distance);
				LatLngBounds.Builder b = new LatLngBounds.Builder();
				// The two corners from boundingBox plus the point itself make up the bounds the
				// camera will fit.
				b.include(new LatLng(bb[0], bb[1]));
				b.include(new LatLng(bb[2], bb[3]));
				b.include(new LatLng(point.getLatitude(), point.getLongitude()));
				View v = AppState.getMainView();
				int w = v.getMeasuredWidth();
				int h = v.getMeasuredHeight();
				// Before layout the view reports 0 by 0, so the screen's pixel size is used
				// instead to give newLatLngBounds a real size.
				if (w == 0 || h == 0) {
					w = AppState.getCurrentActivity().getResources().getDisplayMetrics().widthPixels;
					h = AppState.getCurrentActivity().getResources().getDisplayMetrics().heightPixels;
				}
				CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(b.build(), w, h, 0);
				// marks the next camera change as our own animation
				ownCameraChange = true;
				map.animateCamera(cameraUpdate);
			}
		}
	}

	@Override
	public void setMapType(boolean isSatellite) {
		// Both branches redraw after the type change so that the marker and circle are drawn
		// again.
		if (isSatellite) {
			map.setMapType(AMap.MAP_TYPE_SATELLITE);
			updateView();
		} else {
			map.setMapType(AMap.MAP_TYPE_NORMAL);
			updateView();
		}
	}

	@Override
	public void stopTrackingService() {
		// Pending handler messages and callbacks are removed before the service stops; this needs
		// the service's static instance to be set.
		TracePointsServiceAutoNavi.instance.handler.removeCallbacksAndMessages(null);
		AppState.getCurrentActivity().stopService(new Intent(AppState.getCurrentActivity(), TracePointsServiceAutoNavi.class));
	}

	@Override
	public void captureMap() {
		// The screenshot arrives later, through AmapPrintListener.
		map.getMapPrintScreen(new AmapPrintListener(this));
	}
}
