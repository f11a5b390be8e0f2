/*
 * Checks the location text shown when the address lookup returns nothing. With a network, the
 * launcher and Google map screens show a generic error. Without one, the launcher shows the last
 * saved address and its time. Each test stores a point, sets the geocoder's answer and the network
 * state, builds the screen, then idles the main looper so the lookup result is posted before the
 * text is read.
 */
package com.lorrivex.mylocation;

import static org.junit.Assert.assertEquals;

import com.lorrivex.mylocation.store.PointStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AddressLookupTest extends AppTest {

	@Test
	public void emptyLookupWithANetworkShowsTheGenericError() {
		// The base setup leaves the geocoder answering an empty list rather than failing, so this
		// case differs from a successful lookup only in that empty answer.
		storePoint(31.2304, 121.4737, 30, 3);
		setNetwork(true);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		idle();
		assertEquals("Something went wrong.", text(activity, R.id.location));
	}

	@Test
	public void failedLookupWithoutANetworkShowsTheLastSavedAddress() {
		storePoint(31.2304, 121.4737, 30, 3);
		PointStore.getInstance(app).saveLastAddress(app, "Huangpu Shanghai", 0);
		// A null answer makes the shadow geocoder throw IOException instead of returning a list,
		// so the lookup fails outright.
		GeocoderService.found = null;
		setNetwork(false);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		idle();
		assertEquals("No network: the address cannot be looked up.\nLast address: Huangpu Shanghai ("
				+ com.lorrivex.mylocation.e.TimeUtils.formatTime(0) + ")", text(activity, R.id.location));
	}

	@Test
	public void emptyGoogleLookupWithANetworkShowsTheGenericError() {
		installPlayServices();
		storePoint(31.2304, 121.4737, 30, 3);
		setNetwork(true);

		MainActivityG activity = Robolectric.buildActivity(MainActivityG.class).setup().get();

		idle();
		assertEquals("Something went wrong.", text(activity, R.id.location));
	}

	@Test
	public void failedGoogleLookupWithANetworkShowsTheGenericError() {
		installPlayServices();
		storePoint(31.2304, 121.4737, 30, 3);
		setNetwork(true);
		GeocoderService.found = null;

		MainActivityG activity = Robolectric.buildActivity(MainActivityG.class).setup().get();

		idle();
		assertEquals("Something went wrong.", text(activity, R.id.location));
	}
}
