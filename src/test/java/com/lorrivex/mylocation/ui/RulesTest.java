/*
 * Checks the rules behind tracking and display. They cover when a new point counts as valid given
 * the last one, which coordinates count as China, and how the coordinate offset and bounding box
 * move. They also cover how relative times read, how the store keeps points and one last address,
 * and when the last-location icon turns grey. The validity cases set AppConfig.trace as the last
 * point and build followers from it with next(), so distance, elapsed time and accuracy can each
 * be varied alone.
 */
package com.lorrivex.mylocation.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;

import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.AppTest;
import com.lorrivex.mylocation.MainActivity;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.e.CoordinateUtils;
import com.lorrivex.mylocation.e.TimeUtils;
import com.lorrivex.mylocation.service.locator.PointHelper;
import com.lorrivex.mylocation.store.PointStore;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RulesTest extends AppTest {
	private static final long SECOND = 1000;
	/**
	 * Degrees of latitude per metre, from about 111,195 m per degree on a spherical Earth; adding
	 * it moves a point north without changing longitude.
	 */
	private static final double METRE = 1 / 111195.0;

	/** A gps point north of the last one by the given metres, the given seconds after it. */
	private LocationPoint next(double metres, long seconds, double accuracy) {
		// Offsets are taken from AppConfig.trace, so lastPoint() must run first; with trace null,
		// as the base setup leaves it, this throws NullPointerException.
		return new LocationPoint(AppConfig.trace.getLatitude() + metres * METRE, AppConfig.trace.getLongitude())
				.setAccuracy(accuracy).setTimestamp(AppConfig.trace.getTimestamp() + seconds * SECOND);
	}

	private void lastPoint(String provider) {
		AppConfig.trace = new LocationPoint(48.8566, 2.3522).setAccuracy(20).setTimestamp(1000000);
		AppConfig.trace.setProvider(provider);
	}

	@Test
	public void validPointNeedsDistanceTimeAndAccuracy() {
		// With no last point, any point is valid.
		assertTrue(PointHelper.isValidPoint(new LocationPoint(48.8566, 2.3522), app));
		lastPoint(LocationManager.GPS_PROVIDER);
		// At 20 m accuracy, 150 m passes after 11 s but not after 9 s, and 60 m passes after 5 s.
		// At 80 m accuracy that 60 m move fails. A 5 m move fails after 9 minutes and passes after
		// 11.
		assertTrue(PointHelper.isValidPoint(next(150, 11, 20), app));
		assertFalse(PointHelper.isValidPoint(next(150, 9, 20), app));
		assertTrue(PointHelper.isValidPoint(next(60, 5, 30), app));
		assertFalse(PointHelper.isValidPoint(next(60, 5, 80), app));
		assertFalse(PointHelper.isValidPoint(next(5, 9 * 60, 10), app));
		assertTrue(PointHelper.isValidPoint(next(5, 11 * 60, 10), app));
	}

	@Test
	public void poorAccuracyNeedsALongerWait() {
		lastPoint(LocationManager.GPS_PROVIDER);
		// At 600 m accuracy, a 500 m move in a minute fails, 2500 m passes, and 20 m passes after
		// 11 minutes. At 1500 m accuracy, 5 km in a minute fails, yet no move at all passes after
		// 3 minutes.
		assertFalse(PointHelper.isValidPoint(next(500, 60, 600), app));
		assertTrue(PointHelper.isValidPoint(next(2500, 60, 600), app));
		assertTrue(PointHelper.isValidPoint(next(20, 11 * 60, 600), app));
		assertFalse(PointHelper.isValidPoint(next(5000, 60, 1500), app));
		assertTrue(PointHelper.isValidPoint(next(0, 3 * 60, 1500), app));
	}

	@Test
	public void networkFixesCloserThanTenSecondsAreDropped() {
		lastPoint(LocationManager.NETWORK_PROVIDER);
		// Both points follow a network last point, but only the first is itself marked network. It
		// fails at 5 s, while the one after 11 s passes.
		LocationPoint close = next(500, 5, 20);
		close.setProvider(LocationManager.NETWORK_PROVIDER);
		assertFalse(PointHelper.isValidPoint(close, app));
		assertTrue(PointHelper.isValidPoint(next(500, 11, 20), app));
	}

	@Test
	public void chinaIsTestedByLongitudeBands() {
		// Beijing, Urumqi and Harbin are inside. Taipei, Hong Kong, Tokyo and longitude 97.2 at
		// latitude 30 are outside.
		assertTrue(CoordinateUtils.isInChina(39.9042, 116.4074));
		assertTrue(CoordinateUtils.isInChina(43.8256, 87.6168));
		assertTrue(CoordinateUtils.isInChina(45.8038, 126.5350));
		assertFalse(CoordinateUtils.isInChina(25.0330, 121.5654));
		assertFalse(CoordinateUtils.isInChina(22.3193, 114.1694));
		assertFalse(CoordinateUtils.isInChina(35.6762, 139.6503));
		assertFalse(CoordinateUtils.isInChina(30, 97.2));
	}

	@Test
	public void offsetAndBoundingBoxMoveByTheExpectedAmounts() {
		// The offset moves the Shanghai point by more than 100 m and less than 1 km; the exact
		// shift is not pinned.
		double[] shifted = CoordinateUtils.offsetCoordinates(31.2304, 121.4737);
		float[] metres = new float[1];
		Location.distanceBetween(31.2304, 121.4737, shifted[0], shifted[1], metres);
		assertTrue(metres[0] > 100 && metres[0] < 1000);

		// A 1000 m box at latitude 60 spans about 0.008985 degrees of latitude each way and twice
		// that in longitude, because cos 60° is one half.
		double[] box = CoordinateUtils.boundingBox(60, 10, 1000);
		assertArrayEquals(new double[]{60 - 0.008985, 10 - 0.01797, 60 + 0.008985, 10 + 0.01797}, box, 0.00001);
	}

	@Test
	public void distanceShiftsOnlyTheUncorrectedPoint() {
		LocationPoint raw = new LocationPoint(31.2304, 121.4737);
		// Raw and its offset, corrected copy measure 0 m apart in either order, so distanceTo
		// brings both into one frame; two raw points match Location.distanceBetween.
		LocationPoint corrected = CoordinateUtils.offsetPoint(new LocationPoint(31.2304, 121.4737));
		corrected.setCorrected(true);
		assertEquals(0, raw.distanceTo(corrected), 0.01);
		assertEquals(0, corrected.distanceTo(raw), 0.01);

		LocationPoint north = new LocationPoint(31.2314, 121.4737);
		float[] metres = new float[1];
		Location.distanceBetween(31.2304, 121.4737, 31.2314, 121.4737, metres);
		assertEquals(metres[0], raw.distanceTo(north), 0.01);
	}

	@Test
	public void relativeTimeCountsUnitsBack() {
		long now = System.currentTimeMillis();
		// 30 s reads "Just now". 3599 s reads 59 minutes, since whole units are counted. 90
		// minutes reads "1 hours", and 49 hours reads "2 days". A future time falls back to the
		// absolute time.
		assertEquals("Just now", TimeUtils.formatRelativeTime(app, now - 30 * SECOND));
		assertEquals("59 minutes ago", TimeUtils.formatRelativeTime(app, now - 3599 * SECOND));
		assertEquals("1 hours ago", TimeUtils.formatRelativeTime(app, now - 90 * 60 * SECOND));
		assertEquals("2 days ago", TimeUtils.formatRelativeTime(app, now - 49 * 3600 * SECOND));
		long future = now + 3600 * SECOND;
		assertEquals(TimeUtils.formatTime(future), TimeUtils.formatRelativeTime(app, future));
	}

	private void storeRaw(double latitude, double longitude) {
		PointStore.getInstance(app).insertPoint(new LocationPoint(latitude, longitude).setAccuracy(20)
				.setTimestamp(System.currentTimeMillis() - 60 * SECOND));
	}

	@Test
	public void locationIsOffsetOnceAndOnlyInChina() {
		// Stored without the corrected flag at a point inside China.
		storeRaw(31.2304, 121.4737);
		Robolectric.buildActivity(MainActivity.class).setup();
		double[] shifted = CoordinateUtils.offsetCoordinates(31.2304, 121.4737);

		// The first read offsets the point and marks it corrected. A second read gives the same
		// latitude, so the offset is not applied twice.
		LocationPoint shown = MapScreen.getInstance().getLocation(true);

		assertTrue(shown.isCorrected());
		assertEquals(shifted[0], shown.getLatitude(), 1e-9);
		assertEquals(shifted[1], shown.getLongitude(), 1e-9);
		assertEquals(shifted[0], MapScreen.getInstance().getLocation(true).getLatitude(), 1e-9);

		// Clearing trace and the points table lets the next read come from the freshly stored
		// Paris point, which stays uncorrected.
		AppConfig.trace = null;
		PointStore.getInstance(app).database.execSQL("delete from points");
		storeRaw(48.8566, 2.3522);
		shown = MapScreen.getInstance().getLocation(true);
		assertFalse(shown.isCorrected());
		assertEquals(48.8566, shown.getLatitude(), 1e-9);
	}

	@Test
	public void storeKeepsPointsAndOneLastAddress() {
		PointStore store = PointStore.getInstance(app);
		LocationPoint older = new LocationPoint(31.2304, 121.4737).setAccuracy(20).setSpeed(12.5).setTrackId(7)
				.setTimestamp(System.currentTimeMillis() - 60 * SECOND);
		older.setCorrected(true);
		store.insertPoint(older);
		LocationPoint newer = new LocationPoint(31.3, 121.5).setTimestamp(older.getTimestamp() + 10 * SECOND);
		store.insertPoint(newer);
		// A point an hour in the future is stored, yet getLastPoint returns the newer of the two
		// past points, which was never marked corrected.
		store.insertPoint(new LocationPoint(40, 116).setTimestamp(System.currentTimeMillis() + 3600 * SECOND));

		LocationPoint last = store.getLastPoint();
		assertEquals(newer.getTimestamp(), last.getTimestamp());
		assertFalse(last.isCorrected());
		// A raw SQL selection on the time column reads back the older point with every field
		// intact, including track id and the corrected flag.
		LocationPoint back = store.queryPoints("time=" + older.getTimestamp(), null, null, null).iterator().next();
		assertEquals(12.5, back.getSpeed(), 1e-9);
		assertEquals(31.2304, back.getLatitude(), 1e-9);
		assertEquals(121.4737, back.getLongitude(), 1e-9);
		assertEquals(20, back.getAccuracy(), 1e-9);
		assertEquals(7, back.getTrackId());
		assertTrue(back.isCorrected());

		assertNull(store.getLastAddress(app));
		store.saveLastAddress(app, "Huangpu", 0);
		store.saveLastAddress(app, "Pudong", 0);
		// Saving twice leaves one row in the config table, holding the later address and its time.
		assertEquals(1, DatabaseUtils.queryNumEntries(store.database, "config"));
		assertEquals("Last address: Pudong (" + TimeUtils.formatTime(0) + ")", store.getLastAddress(app));
	}

	@Test
	public void iconOfAPointOlderThanFiveHoursIsGrey() {
		Robolectric.buildActivity(MainActivity.class).setup();
		long now = System.currentTimeMillis();

		// A four-hour-old point keeps a coloured icon, with more blue than red at its centre; a
		// six-hour-old point is grey, with red equal to blue.
		Bitmap fresh = MapScreen.getInstance().loadLastLocationIcon(new LocationPoint().setTimestamp(now - 4 * 3600 * SECOND));
		Bitmap stale = MapScreen.getInstance().loadLastLocationIcon(new LocationPoint().setTimestamp(now - 6 * 3600 * SECOND));

		int colour = fresh.getPixel(fresh.getWidth() / 2, fresh.getHeight() / 2);
		int grey = stale.getPixel(stale.getWidth() / 2, stale.getHeight() / 2);
		assertTrue(Color.blue(colour) > Color.red(colour));
		assertEquals(Color.red(grey), Color.blue(grey));
	}
}
