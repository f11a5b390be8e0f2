/*
 * Runs the AutoNavi and Google tracking services against Robolectric's location manager. It checks
 * the providers each announces and listens to, and how simulated readings are stored and shown. It
 * also checks that the locator is replaced after the looper advances 21 seconds, and that
 * destroying the service removes every listener. Two further cases cover no enabled provider: a
 * dialog when a map screen is open, and a toast when none is.
 */
package com.lorrivex.mylocation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.AppState;
import com.lorrivex.mylocation.AppTest;
import com.lorrivex.mylocation.MainActivity;
import com.lorrivex.mylocation.MainActivityG;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.service.locator.AutoNaviLocator;
import com.lorrivex.mylocation.service.locator.GoogleLocator;
import com.lorrivex.mylocation.store.PointStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class TrackingServicesTest extends AppTest {

	private ShadowLocationManager device() {
		return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
	}

	/**
	 * A location reading with accuracy 20 and altitude 8, dated the given seconds back so
	 * successive readings are spaced in time.
	 */
	private Location fix(String provider, double latitude, double longitude, long secondsAgo) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(20);
		location.setAltitude(8);
		location.setTime(System.currentTimeMillis() - secondsAgo * 1000);
		return location;
	}

	/**
	 * Advances the main looper's clock, running tasks posted with a delay up to that time, which
	 * plain idle() leaves pending.
	 */
	private void waitSeconds(long seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void autoNaviServiceRecordsFixesAndRegistersAgain() {
		setNetwork(true);
		// Enabling the network provider besides GPS makes the AutoNavi service announce gps and
		// lbs and register one listener with each.
		device().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		ServiceController<TracePointsServiceAutoNavi> service =
				Robolectric.buildService(TracePointsServiceAutoNavi.class).create();

		assertEquals("Location providers: gps lbs", ShadowToast.getTextOfLatestToast());
		assertEquals(1, device().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		assertEquals(1, device().getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());

		device().simulateLocation(fix(LocationManager.GPS_PROVIDER, 31.2304, 121.4737, 90));
		// The network reading comes 30 seconds after the GPS one and 0.01 degrees, about 1.1 km,
		// further north; both are stored.
		device().simulateLocation(fix(LocationManager.NETWORK_PROVIDER, 31.2404, 121.4737, 60));
		idle();
		LocationPoint last = PointStore.getInstance(app).getLastPoint();
		assertEquals(31.2404, last.getLatitude(), 1e-9);
		assertEquals(8, last.getSpeed(), 1e-9);
		// AutoNavi readings are stored as corrected; the Google service below stores them
		// uncorrected.
		assertTrue(last.isCorrected());
		assertEquals(2, PointStore.getInstance(app).queryPoints(null, null, null, null).size());
		assertEquals(31.2404, AppConfig.trace.getLatitude(), 1e-9);
		assertEquals(31.2404, amapOf(activity).getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);

		AutoNaviLocator first = AutoNaviLocator.getInstance();
		// After 21 seconds the locator instance has been replaced and listeners registered again,
		// still with one GPS listener rather than two.
		waitSeconds(21);
		assertNotSame(first, AutoNaviLocator.getInstance());
		assertEquals(1, device().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

		service.destroy();
		assertEquals("Quit", ShadowToast.getTextOfLatestToast());
		assertTrue(device().getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void googleServiceRecordsUncorrectedFixes() {
		installPlayServices();
		geocoderFinds("Rue de Rivoli", "Paris");
		Robolectric.buildActivity(MainActivityG.class).setup();

		ServiceController<TracePointsServiceGoogle> service =
				Robolectric.buildService(TracePointsServiceGoogle.class).create();

		// Only the GPS provider is on by default here, so only gps is announced.
		assertEquals("Location providers: gps", ShadowToast.getTextOfLatestToast());
		device().simulateLocation(fix(LocationManager.GPS_PROVIDER, 48.8566, 2.3522, 60));
		idle();
		LocationPoint last = PointStore.getInstance(app).getLastPoint();
		assertEquals(2.3522, last.getLongitude(), 1e-9);
		assertFalse(last.isCorrected());

		GoogleLocator first = GoogleLocator.getInstance();
		waitSeconds(21);
		assertNotSame(first, GoogleLocator.getInstance());
		assertEquals(1, device().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

		service.destroy();
		assertEquals("Quit", ShadowToast.getTextOfLatestToast());
		assertTrue(device().getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void noProviderAsksToOpenTheSettings() {
		// GPS is off and network was never enabled, so no provider is on.
		device().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		// With the launcher open, the service shows a dialog and leaves providerEnabled false; the
		// dialog's positive button opens the location settings.
		Robolectric.buildService(TracePointsServiceAutoNavi.class).create();
		AlertDialog dialog = latestAlert();
		assertFalse(AppConfig.providerEnabled);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// One second later a new dialog appears while the provider is still off; its neutral
		// button opens the wireless settings instead.
		waitSeconds(1);
		AlertDialog again = latestAlert();
		assertNotSame(dialog, again);
		press(again, DialogInterface.BUTTON_NEUTRAL);
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void noProviderWithoutAScreenShowsAToast() {
		device().setProviderEnabled(LocationManager.GPS_PROVIDER, false);

		// No activity was built, so the service shows a toast and sets no current dialog.
		Robolectric.buildService(TracePointsServiceGoogle.class).create();

		assertEquals("No location provider is on. Turn on GPS or network location.", ShadowToast.getTextOfLatestToast());
		assertNull(AppState.currentDialog);
	}
}
