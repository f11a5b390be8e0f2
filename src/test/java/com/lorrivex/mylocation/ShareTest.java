/*
 * Checks the share flow from the launcher map. With no stored point, only a toast appears.
 * Otherwise the map is saved as a watermarked PNG named after the point's timestamp, and the share
 * screen is started. That screen sends the location text and, unless only text is chosen, the
 * picture. Async tasks run inline (set in the base class), so each result can be checked as soon
 * as the click returns.
 */
package com.lorrivex.mylocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.e.SystemUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ShareTest extends AppTest {

	@Test
	public void shareWithoutALocationOnlyToasts() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		shadowOf(activity).clickMenuItem(R.id.menu_share);

		assertEquals("No location yet.", ShadowToast.getTextOfLatestToast());
		// No dialog and no started activity: the flow stops at the toast.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareSavesAWatermarkedMapPicture() throws IOException {
		LocationPoint point = storePoint(31.2304, 121.4737, 30, 3);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View mapView = activity.findViewById(R.id.main);

		activity.findViewById(R.id.icon_share).performClick();

		// The progress dialog must already be closed when the click returns, which relies on the
		// inline async executor.
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
		// The file sits under the storage directory in imgs/, named by the point's millisecond
		// timestamp, and its absolute path is kept in AppConfig.filePath for the share screen.
		File expected = new File(SystemUtils.getStorageDir(activity), "imgs/" + point.getTimestamp() + ".png");
		assertEquals(expected.getAbsolutePath(), AppConfig.filePath);
		byte[] png = Files.readAllBytes(expected.toPath());
		Bitmap picture = BitmapFactory.decodeByteArray(png, 0, png.length);
		assertEquals(mapView.getWidth(), picture.getWidth());
		// The top-middle pixel stands for the plain map. Pixels three rows from the bottom that
		// differ from it show that something was drawn along the lower edge.
		int top = picture.getPixel(picture.getWidth() / 2, 0);
		int watermarked = 0;
		for (int x = 0; x < picture.getWidth(); x++) {
			if (picture.getPixel(x, picture.getHeight() - 3) != top) {
				watermarked++;
			}
		}
		assertTrue(watermarked > 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void shareScreenSendsTheTextAndThePicture() {
		storePoint(31.2304, 121.4737, 30, 3);
		geocoderFinds("1 Bund Road", "Huangpu", "Shanghai");
		// Without a network the share button still opens the chooser, but first toasts a warning.
		setNetwork(false);
		MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		map.findViewById(R.id.icon_share).performClick();

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(map).getNextStartedActivity())
				.setup().get();

		String info = text(share, R.id.info_share);
		// The share text is the map screen's coordinates, time and accuracy lines joined by
		// newlines, then the address in the launcher's order.
		assertEquals(text(map, R.id.lat_lng) + "\n" + text(map, R.id.time) + "\n" + text(map, R.id.accuracy)
				+ "\nShanghai Huangpu 1 Bund Road 200001", info);
		WebView picture = (WebView) ((LinearLayout) share.findViewById(R.id.share_image)).getChildAt(0);
		assertEquals("file://" + AppConfig.filePath, shadowOf(picture).getLastLoadedUrl());
		CheckBox onlyText = (CheckBox) share.findViewById(R.id.checkBox_onlyShareText);

		// Checking only-text hides the picture and leaves EXTRA_STREAM out of the intent;
		// unchecking restores both.
		onlyText.performClick();
		assertEquals(View.GONE, picture.getVisibility());
		share.findViewById(R.id.button_share).performClick();
		assertEquals("No network connection.", ShadowToast.getTextOfLatestToast());
		Intent send = sent(share);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(info, send.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

		onlyText.performClick();
		assertEquals(View.VISIBLE, picture.getVisibility());
		share.findViewById(R.id.button_share).performClick();
		assertEquals(Uri.parse("file://" + AppConfig.filePath), sent(share).getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * The share screen wraps its send intent in a chooser; this checks the chooser action and
	 * returns the wrapped intent.
	 */
	private static Intent sent(ShareActivity share) {
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
