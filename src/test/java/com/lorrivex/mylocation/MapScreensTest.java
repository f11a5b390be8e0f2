/*
 * Drives the launcher and Google map activities through Robolectric and checks several things:
 * which map screen and tracking service each setup starts, and how the stored point appears as
 * marker, circle, camera target and text. It also checks how the buttons, menu items, dialogs,
 * back key, rotation and analytics log respond. The launcher keeps the AutoNavi map when Play
 * services are absent; otherwise it finishes and names a Google screen whose class depends on the
 * SDK level. The base class seeds the store, geocoder and network first. Address text is read only
 * after idle(), once the posted lookup has landed.
 */
package com.lorrivex.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.lorrivex.mylocation.d.SatellitePrefs;
import com.lorrivex.mylocation.service.TracePointsServiceAutoNavi;
import com.lorrivex.mylocation.service.TracePointsServiceGoogle;
import com.lorrivex.mylocation.ui.AmapController;
import com.lorrivex.mylocation.ui.GoogleMapController;
import com.lorrivex.mylocation.ui.MapScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class MapScreensTest extends AppTest {

	@Test
	public void launchWithoutPlayServicesShowsTheAutoNaviMap() {
		// A point three minutes old with 30 m accuracy; the marker title, circle radius and
		// accuracy text below all derive from these values.
		storePoint(31.2304, 121.4737, 30, 3);
		geocoderFinds("1 Bund Road", "Huangpu", "Shanghai");
		setNetwork(true);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertNotNull(activity.findViewById(R.id.main));
		assertTrue(MapScreen.getInstance() instanceof AmapController);
		assertEquals(TracePointsServiceAutoNavi.class.getName(),
				shadowOf(activity).getNextStartedService().getComponent().getClassName());
		ImageView share = (ImageView) activity.findViewById(R.id.icon_share);
		assertTrue(share.hasOnClickListeners());
		// Icons are 1.2 times the configured size, and the share icon is half as wide again. For a
		// configured size of 40, the my-location icon is (int) 48.0 = 48 px and share is (int)
		// 72.0 = 72 px.
		int icon = (int) (AppConfig.getIconSize() * 1.2);
		assertEquals((int) (icon * 1.5), share.getLayoutParams().width);
		assertEquals(icon, activity.findViewById(R.id.icon_mylocation).getLayoutParams().width);

		AMap map = amapOf(activity);
		Marker marker = map.getMapScreenMarkers().get(0);
		assertEquals("3 minutes ago", marker.getTitle());
		assertEquals("Lat 31.2304, Lng 121.4737", marker.getSnippet());
		CircleOptions circle = map.getCircles().get(0);
		assertEquals(30, circle.getRadius(), 0.001);
		assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-6);
		assertEquals(121.4737, map.getCameraPosition().target.longitude, 1e-6);

		assertEquals("Lat 31.2304, Lng 121.4737", text(activity, R.id.lat_lng));
		assertTrue(text(activity, R.id.time).startsWith("Last seen at "));
		assertEquals("Accuracy: 30 m", text(activity, R.id.accuracy));
		// The launcher's address text lists the geocoder's lines in reverse order, ending with the
		// postal code. It is read only after idling, when the lookup has been delivered.
		idle();
		assertEquals("Shanghai Huangpu 1 Bund Road 200001", text(activity, R.id.location));
	}

	/** The launcher hands off to the Google map screen named by the intent it started. */
	private Intent handOff() {
		// Play services must be installed before create(), which is the step after which the
		// launcher is already finishing.
		installPlayServices();
		MainActivity launcher = Robolectric.buildActivity(MainActivity.class).create().get();
		assertTrue(launcher.isFinishing());
		// Only create() is run. The intent the launcher started is returned so the caller can
		// build the Google screen from it, as the system would.
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void launchWithPlayServicesHandsOffToTheGoogleMap() {
		Intent next = handOff();
		assertEquals(MainActivityG.class.getName(), next.getComponent().getClassName());
		// Stored after the hand-off but before the Google screen is built. Being 90 minutes old,
		// it is titled "1 hours ago" because only whole hours are counted.
		storePoint(31.2304, 121.4737, 30, 90);
		geocoderFinds("1 Bund Road", "Huangpu", "Shanghai");

		MainActivityG screen = Robolectric.buildActivity(MainActivityG.class, next).setup().get();

		assertTrue(screen.getFragmentManager().findFragmentById(R.id.map) instanceof MapFragment);
		assertTrue(MapScreen.getInstance() instanceof GoogleMapController);
		assertEquals(TracePointsServiceGoogle.class.getName(),
				shadowOf(screen).getNextStartedService().getComponent().getClassName());
		GoogleMap map = screen.getMap();
		assertEquals("1 hours ago", map.getMarkers().get(0).getTitle());
		assertEquals(30, map.getCircles().get(0).getRadius(), 0.001);
		assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-6);
		assertEquals("Accuracy: 30 m", text(screen, R.id.accuracy));
		idle();
		// Unlike the AutoNavi screen, the Google screen keeps the geocoder's address lines in
		// their given order.
		assertEquals("1 Bund Road Huangpu Shanghai 200001", text(screen, R.id.location));
	}

	@Test
	public void googleMapScreenOpensWithAnEmptyStore() {
		// Nothing is stored, so the screen must open with no marker and empty coordinates text,
		// and AppConfig.trace must stay null.
		MainActivityG screen = Robolectric.buildActivity(MainActivityG.class, handOff()).setup().get();

		assertTrue(screen.getMap().getMarkers().isEmpty());
		assertEquals("", text(screen, R.id.lat_lng));
		assertNull(AppConfig.trace);
	}

	@Test
	public void belowApi12TheSupportMapScreenIsUsed() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field, so it is set through reflection and restored in finally; a
		// failing assertion then cannot leave it at 11 for later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 11);
		try {
			Intent next = handOff();
			// At level 11 the hand-off picks the support-library screen, which holds a support
			// SupportMapFragment rather than a framework MapFragment.
			assertEquals(MainActivityG11.class.getName(), next.getComponent().getClassName());
			storePoint(31.2304, 121.4737, 30, 3);
			geocoderFinds("1 Bund Road", "Huangpu", "Shanghai");

			MainActivityG11 screen = Robolectric.buildActivity(MainActivityG11.class, next).setup().get();

			assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.map)
					instanceof com.google.android.gms.maps.SupportMapFragment);
			assertTrue(MapScreen.getInstance() instanceof GoogleMapController);
			assertEquals("3 minutes ago", screen.getMap().getMarkers().get(0).getTitle());
			assertEquals("Accuracy: 30 m", text(screen, R.id.accuracy));
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void chinaBuildWithoutPlayServicesAsksToUpdate() {
		// The China flag with no Play services installed makes the launcher show a Play services
		// dialog at create().
		AppConfig.isChina = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
		AlertDialog ask = latestAlert();
		assertEquals("Google Play services is not available.", shadowOf(ask).getMessage().toString());

		// Neutral only dismisses the dialog and keeps the activity running. The same dialog is
		// then shown again to try the positive button.
		press(ask, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(ask.isShowing());
		assertFalse(activity.isFinishing());

		ask.show();
		// Positive opens a second, distinct dialog. Cancelling that one finishes the activity once
		// the looper has run.
		press(ask, DialogInterface.BUTTON_POSITIVE);
		AlertDialog error = latestAlert();
		assertTrue(error != ask && error.isShowing());
		error.cancel();
		idle();
		assertTrue(activity.isFinishing());

		// A new launcher is needed because the first is finishing; pressing its negative button
		// finishes it directly.
		MainActivity other = Robolectric.buildActivity(MainActivity.class).create().get();
		press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(other.isFinishing());
	}

	@Test
	public void myLocationButtonTurnsFollowModeOnAndRecentres() {
		storePoint(31.2304, 121.4737, 30, 3);
		// With follow mode off at start, the my-location icon is grey and the camera is never
		// moved, so its position stays null.
		AppConfig.autoStart = false;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView icon = (ImageView) activity.findViewById(R.id.icon_mylocation);
		assertTrue(isGrey(icon));
		assertNull(amapOf(activity).getCameraPosition());

		// One tap turns follow mode on, colours the icon, draws a single marker and moves the
		// camera to the stored point.
		icon.performClick();

		assertTrue(AppConfig.autoStart);
		assertFalse(isGrey(icon));
		assertEquals(1, amapOf(activity).getMapScreenMarkers().size());
		assertEquals(121.4737, amapOf(activity).getCameraPosition().target.longitude, 1e-6);
	}

	@Test
	public void viewButtonSwitchesBetweenMapAndSatellite() {
		storePoint(31.2304, 121.4737, 30, 3);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView icon = (ImageView) activity.findViewById(R.id.icon_view);
		// The icon's pixel at (10, 48) is sampled before and after the tap, showing that the
		// picture changes along with the map type.
		int satelliteIcon = pixelOf(icon, 10, 48);

		icon.performClick();

		assertTrue(SatellitePrefs.isSatelliteMode(activity));
		assertEquals(AMap.MAP_TYPE_SATELLITE, amapOf(activity).getMapType());
		assertEquals(1, amapOf(activity).getMapScreenMarkers().size());
		int mapIcon = pixelOf(icon, 10, 48);
		assertTrue(mapIcon != satelliteIcon);

		icon.performClick();
		assertFalse(SatellitePrefs.isSatelliteMode(activity));
		assertEquals(AMap.MAP_TYPE_NORMAL, amapOf(activity).getMapType());
	}

	@Test
	public void movingTheMapByHandTurnsFollowModeOff() {
		storePoint(31.2304, 121.4737, 30, 3);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Moving the camera to a one-point bounds away from the stored point must switch follow
		// mode off and grey the icon, as a user's drag would.
		LatLngBounds elsewhere = new LatLngBounds.Builder().include(new LatLng(30, 120)).build();

		amapOf(activity).animateCamera(CameraUpdateFactory.newLatLngBounds(elsewhere, 100, 100, 0));

		assertFalse(AppConfig.autoStart);
		assertTrue(isGrey((ImageView) activity.findViewById(R.id.icon_mylocation)));
	}

	@Test
	public void downloadMenuOpensTheBrowserAndLogsTheEvent() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The menu item opens a confirm dialog. Its positive button starts a view intent for the
		// download address and logs the download event.
		shadowOf(activity).clickMenuItem(R.id.menu_download_trace);
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);

		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://www.apphost.example/downloads/TraceChina.apk", browser.getDataString());
		assertTrue(analytics().contains("event action action_download 1 in MainActivity"));

		shadowOf(activity).clickMenuItem(R.id.menu_download_trace);
		AlertDialog dialog = latestAlert();
		// On the second opening, neutral closes the dialog and starts no activity.
		press(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backKeyAsksToQuitOrRunInBackground() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The tracking service is created so that the quit choice has a running service, whose
		// stop is then observed.
		Robolectric.buildService(TracePointsServiceAutoNavi.class).create();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Each back press shows a new dialog. Negative keeps the activity. Neutral moves the task
		// to the back. Positive stops the AutoNavi service, finishes, and clears the current
		// activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(latestAlert(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(shadowOf(activity).isTaskMovedToBack());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(TracePointsServiceAutoNavi.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertNull(AppState.getCurrentActivity());
	}

	@Test
	public void rotationLaysTheIconsOutAgain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ImageView icon = (ImageView) controller.get().findViewById(R.id.icon_view);
		int size = icon.getLayoutParams().width;
		// Shrinking the width by hand shows that the configuration change lays the icons out
		// again: the original width and the click listener must both be back.
		icon.getLayoutParams().width = 1;

		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);

		assertEquals(size, icon.getLayoutParams().width);
		assertTrue(icon.hasOnClickListeners());
	}

	@Test
	public void analyticsHearScreensAndButtons() {
		ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
		launcher.get().findViewById(R.id.icon_share).performClick();
		launcher.pause();
		// The Google screen is set up and stopped only to produce its start and stop log lines.
		Robolectric.buildActivity(MainActivityG.class).setup().stop();

		List<String> calls = analytics();
		assertTrue(calls.contains("resume MainActivity"));
		assertTrue(calls.contains("event action action_share 1 in MainActivity"));
		assertTrue(calls.contains("pause MainActivity"));
		assertTrue(calls.contains("start MainActivityG"));
		assertTrue(calls.contains("stop MainActivityG"));
	}

	/**
	 * Analytics calls are read back from the Robolectric log under the "analytics" tag, one
	 * message per call.
	 */
	private static List<String> analytics() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analytics")) {
			calls.add(item.msg);
		}
		return calls;
	}
}
