package com.lorrivex.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.lorrivex.mylocation.service.TracePointsServiceAutoNavi;
import com.lorrivex.mylocation.ui.AmapController;
import com.lorrivex.mylocation.ui.MapScreen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MapScreensTest extends AppTest {

	private static AMap amapOf(MainActivity activity) {
		return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	private static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void launchWithoutPlayServicesShowsTheAutoNaviMap() {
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
		int icon = (int) (AppConfig.getUpdateInterval() * 1.2);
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
		idle();
		assertEquals("Shanghai Huangpu 1 Bund Road 200001", text(activity, R.id.location));
	}
}
