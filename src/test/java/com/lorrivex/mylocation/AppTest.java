package com.lorrivex.mylocation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.e.SystemUtils;
import com.lorrivex.mylocation.service.TracePointsServiceAutoNavi;
import com.lorrivex.mylocation.service.TracePointsServiceGoogle;
import com.lorrivex.mylocation.service.locator.AutoNaviLocator;
import com.lorrivex.mylocation.service.locator.GoogleLocator;
import com.lorrivex.mylocation.store.PointStore;
import com.lorrivex.mylocation.ui.MapScreen;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Puts the app's static state back as a fresh process has it, and sets up what a device or a
 * build would: a stored point, the network, Play services, the geocoder's answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTest.GeocoderService.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
	protected Application app;

	@Before
	public void freshProcess() {
		app = RuntimeEnvironment.getApplication();
		AppConfig.providerEnabled = false;
		AppConfig.trace = null;
		AppConfig.filePath = null;
		AppConfig.isChina = false;
		AppConfig.autoStart = true;
		AppState.setCurrentActivity(null);
		AppState.currentDialog = null;
		ReflectionHelpers.setStaticField(AppState.class, "progressDialog", null);
		MapScreen.setInstance(null);
		ReflectionHelpers.setStaticField(PointStore.class, "instance", null);
		ReflectionHelpers.setStaticField(SystemUtils.class, "screenSize", null);
		ReflectionHelpers.setStaticField(AutoNaviLocator.class, "lastProviders", "");
		ReflectionHelpers.setStaticField(GoogleLocator.class, "lastProviders", "");
		TracePointsServiceAutoNavi.instance = null;
		TracePointsServiceGoogle.instance = null;
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		Locale.setDefault(Locale.US);
		GeocoderService.found = Collections.emptyList();
	}

	/** Stores a corrected point taken the given minutes ago, as the tracking service would. */
	protected LocationPoint storePoint(double latitude, double longitude, double accuracy, long minutesAgo) {
		LocationPoint point = new LocationPoint(latitude, longitude).setAccuracy(accuracy)
				.setTimestamp(System.currentTimeMillis() - minutesAgo * 60 * 1000).setSpeed(12);
		point.setCorrected(true);
		PointStore.getInstance(app).insertPoint(point);
		return point;
	}

	protected void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	protected void setNetwork(boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, connected, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
	}

	/** The address the device's geocoder finds for any point. */
	protected void geocoderFinds(String... lines) {
		Address address = new Address(Locale.US);
		for (int i = 0; i < lines.length; i++) {
			address.setAddressLine(i, lines[i]);
		}
		address.setPostalCode("200001");
		GeocoderService.found = Collections.singletonList(address);
	}

	/** The device's geocoder service: it finds what a test gives it, or fails when given null. */
	@Implements(Geocoder.class)
	public static class GeocoderService {
		static List<Address> found;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
			if (found == null) {
				throw new IOException("geocoder service failed");
			}
			return found;
		}
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the dialog, as a user's tap does. */
	protected void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** The colour of the image view's picture at the given point. */
	protected static int pixelOf(ImageView view, int x, int y) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
	}

	/** Whether the top middle of the image view's picture has no colour. */
	protected static boolean isGrey(ImageView view) {
		int pixel = pixelOf(view, 48, 16);
		return Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel);
	}

	/** The AutoNavi map that the launcher screen shows. */
	protected static AMap amapOf(MainActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
