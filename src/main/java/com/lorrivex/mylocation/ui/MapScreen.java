/*
 * Base for the map screen: subclasses supply the map itself (address text, view refresh, map type,
 * capture), while this class lays out the overlay icons, shows location details and builds the
 * share image. The click listeners and shareMap reach the screen through a single static instance.
 * Location data comes from AppConfig.trace or, when that is null, from the last stored point,
 * which is then cached in AppConfig.trace. shareBitmap turns a captured bitmap into a watermarked
 * PNG under the image directory, records its path in AppConfig.filePath and opens ShareActivity.
 */
package com.lorrivex.mylocation.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrivex.mylocation.AppConfig;
import com.lorrivex.mylocation.AppState;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.ShareActivity;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.d.SatellitePrefs;
import com.lorrivex.mylocation.e.BitmapUtils;
import com.lorrivex.mylocation.e.CoordinateUtils;
import com.lorrivex.mylocation.e.SystemUtils;
import com.lorrivex.mylocation.store.PointStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public abstract class MapScreen {

	/**
	 * Must be set through setInstance before shareMap or the click listeners run, since they call
	 * getInstance().
	 */
	private static MapScreen instance = null;

	boolean ownCameraChange = true;

	/**
	 * Only the back key opens the dialog; any other key code returns without effect. The builder
	 * and every button label use the activity that is current at call time.
	 */
	public static void handleBackKey(int keyCode, KeyEvent event) {
		// ask the user whether to quit, keep running in background or cancel
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AppState.getCurrentActivity());
			builder.setTitle(AppState.getCurrentActivity().getString(R.string.dialog_quit_confirm_title))
				.setIcon(android.R.drawable.ic_dialog_info)
                .setMessage(AppState.getCurrentActivity().getString(R.string.dialog_quit_confirm_message))
                .setPositiveButton(AppState.getCurrentActivity().getString(R.string.dialog_quit_confirm_quit), new QuitClickListener());
            builder.setNeutralButton(AppState.getCurrentActivity().getString(R.string.dialog_quit_confirm_runonback), new RunInBackgroundClickListener());
            builder.setNegativeButton(AppState.getCurrentActivity().getString(R.string.generic_cancel), new CancelClickListener());
            builder.show();
		}
	}

	public static void setInstance(MapScreen screen) {
		instance = screen;
	}

	public static MapScreen getInstance() {
		return instance;
	}

	/**
	 * With no location in AppConfig.trace, a toast replaces the capture and no wait dialog is
	 * shown. Otherwise the wait dialog goes up before captureMap runs, and getInstance must be
	 * non-null.
	 */
	public static void shareMap() {
		if (AppConfig.trace == null) {
			Toast.makeText(AppState.getCurrentActivity(), R.string.message_null_query, Toast.LENGTH_LONG).show();
			return;
		}
		AppState.showWaitDialog();
		getInstance().captureMap();
	}

	/**
	 * Gives the app storage directory with an imgs subdirectory appended and no trailing
	 * separator; saveBitmap adds one when it builds a file name.
	 */
	public static String getImageDir() {
		String imgDir = SystemUtils.getStorageDir(AppState.getCurrentActivity()).getAbsolutePath();
		imgDir += File.separator + "imgs";
		return imgDir;
	}

	/**
	 * Called from LocationAddressTask's worker thread, so implementations run off the UI thread.
	 */
	public abstract String formatLocation(Context context, LocationPoint trace);

	/**
	 * Files are named by timestamp, so saving the same point again replaces the earlier image. A
	 * write error is printed and gives a null path, so no missing file is shared.
	 */
	String saveBitmap(Bitmap bm, long timestamp) {
		String dirPath = getImageDir();
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// For a timestamp of 1000 this gives imgDir/1000.png.
		String picPath = dirPath + File.separator + timestamp + ".png";
		File imgFile = new File(picPath);
		if (imgFile.exists()) {
			imgFile.delete();
		}
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imgFile));
			// PNG is lossless, so Android ignores the quality value 30 for this format.
			bm.compress(Bitmap.CompressFormat.PNG, 30, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			picPath = null;
		}
		return picPath;
	}

	/**
	 * Called by TodayClickListener after it turns auto-start on.
	 */
	public abstract void updateView();

	public void initViews(Activity activity) {
		final ImageView todayIcon = (ImageView) activity.findViewById(R.id.icon_mylocation);
		setMyLocationIcon(AppConfig.autoStart);
		todayIcon.setOnClickListener(new TodayClickListener(this));
		final ImageView viewIcon = (ImageView) activity.findViewById(R.id.icon_view);
		viewIcon.setOnClickListener(new SwitchViewClickListener(this));
		final ImageView shareIcon = (ImageView) activity.findViewById(R.id.icon_share);
		shareIcon.setOnClickListener(new ShareClickListener(this));
		if (SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity())) {
			viewIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.map));
		} else {
			viewIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.satellite));
		}
		// icon size and the margin between the icons
		int iconSize = (int) (AppConfig.getIconSize() * 1.2);
		// Worked example: for a getIconSize of 100, the icons are 120 px and smallMargin is 7. The
		// top margins are 21, the stats bottom margin is 60 and the share icon is 180 px.
		int smallMargin = iconSize / 16;
		// The casts to RelativeLayout.LayoutParams require each of these views to sit inside a
		// RelativeLayout, because addRule exists only on those params.
		RelativeLayout statsHolder = (RelativeLayout) activity.findViewById(R.id.stats);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) statsHolder.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.bottomMargin = iconSize / 2;
		statsHolder.setLayoutParams(lp);
		// make the bottom semi-transparent
		statsHolder.setBackgroundColor(0xBBE6FFFF);
		lp = (RelativeLayout.LayoutParams) viewIcon.getLayoutParams();
		lp.height = iconSize;
		lp.width = iconSize;
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// This is three smallMargins; the my-location icon uses the same offset, so both top icons
		// line up.
		lp.topMargin = smallMargin * 2 + smallMargin;
		lp.leftMargin = smallMargin;
		viewIcon.setLayoutParams(lp);
		if (SatellitePrefs.isSatelliteMode(AppState.getCurrentActivity())) {
			viewIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.map));
		} else {
			viewIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.satellite));
		}
		lp = (RelativeLayout.LayoutParams) todayIcon.getLayoutParams();
		lp.height = iconSize;
		lp.width = iconSize;
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.topMargin = smallMargin * 2 + smallMargin;
		lp.rightMargin = smallMargin;
		todayIcon.setLayoutParams(lp);
		lp = (RelativeLayout.LayoutParams) shareIcon.getLayoutParams();
		// The already-truncated iconSize is scaled again and truncated a second time.
		lp.height = (int) (iconSize * 1.5);
		lp.width = (int) (iconSize * 1.5);
		lp.rightMargin = smallMargin;
		shareIcon.setLayoutParams(lp);
		// Below HONEYCOMB_MR1 the float setAlpha is not used. There ImageView.setAlpha(int) takes
		// 0 to 255, and 220/255 is about 0.86, close to the 0.85f used otherwise.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			shareIcon.setAlpha(220);
		} else {
			shareIcon.setAlpha(0.85f);
		}
	}

	void showLocation(Activity activity, LocationPoint location) {
		TextView tv;
		// A null location leaves the three text views unchanged and starts no address lookup. The
		// task gets getInstance() as the screen whose formatLocation it calls, so the static
		// instance must be set as well as this object.
		if (location != null) {
			tv = (TextView) activity.findViewById(R.id.lat_lng);
			tv.setText(LocationPoint.formatLatLng(activity, location));
			tv = (TextView) activity.findViewById(R.id.time);
			tv.setText(LocationPoint.describePoint(location));
			tv = (TextView) activity.findViewById(R.id.accuracy);
			tv.setText(LocationPoint.describeAccuracy(location));
			(new LocationAddressTask(this, activity, location, getInstance())).execute();
		}
	}

	/**
	 * Needs AppConfig.trace to be non-null. The path must be in AppConfig.filePath before
	 * ShareActivity starts. This hides the wait dialog that shareMap shows.
	 */
	void shareBitmap(Bitmap bm) {
		// draw the watermark
		bm = BitmapUtils.drawWatermark(AppState.getCurrentActivity(), bm, AppState.getCurrentActivity().getString(R.string.slogan), "");
		// AppConfig.filePath is overwritten even when the save fails.
		String shareImgPath = saveBitmap(bm, AppConfig.trace.getTimestamp());
		AppConfig.filePath = shareImgPath;
		AppState.hideWaitDialog();
		ShareActivity.start(AppState.getCurrentActivity());
	}

	public abstract void setMapType(boolean isSatellite);

	Bitmap loadLastLocationIcon(LocationPoint loc) {
		// load the icon
		Bitmap iconBitmap = BitmapFactory.decodeResource(AppState.getCurrentActivity().getResources(), R.drawable.last_location);
		int iconSize = AppConfig.getIconSize();
		// Scaled to half the configured icon size with filtering off; an icon size of 100 gives a
		// 50 by 50 bitmap.
		iconBitmap = Bitmap.createScaledBitmap(iconBitmap, iconSize / 2, iconSize / 2, false);
		// older than 5 hours: gray out the icon
		if (System.currentTimeMillis() - loc.getTimestamp() > 5 * 60 * 60 * 1000) {
			iconBitmap = BitmapUtils.toGrayscale(iconBitmap);
		}
		return iconBitmap;
	}

	public LocationPoint getLocation(boolean correct) {
		LocationPoint loc = new LocationPoint();
		// A set trace is copied field by field into a new LocationPoint, so the correction below
		// works on the copy and not on the AppConfig.trace object.
		if (AppConfig.trace != null) {
			loc.setAccuracy(AppConfig.trace.getAccuracy());
			loc.setTimestamp(AppConfig.trace.getTimestamp());
			loc.setLatitude(AppConfig.trace.getLatitude());
			loc.setLongitude(AppConfig.trace.getLongitude());
			loc.setSpeed(AppConfig.trace.getSpeed());
			loc.setCorrected(AppConfig.trace.isCorrected());
		} else {
			// Here loc is the same object that is cached in AppConfig.trace, so changes made to it
			// later in this method are seen there too. If the store gives null, trace stays null
			// and null is returned.
			loc = PointStore.getInstance(AppState.getCurrentActivity()).getLastPoint();
			AppConfig.trace = loc;
		}
		// correct for China map system
		if (correct) {
			// Correction runs only for non-null points that are not yet corrected and that
			// CoordinateUtils places inside China. The flag set afterwards stops the result from
			// being offset a second time.
			if (loc != null) {
				if (!loc.isCorrected()) {
					if (CoordinateUtils.isInChina(loc.getLatitude(), loc.getLongitude())) {
						loc = CoordinateUtils.offsetPoint(loc);
						loc.setCorrected(true);
					}
				}
			}
		}
		return loc;
	}

	public abstract void stopTrackingService();

	public abstract void captureMap();

	/**
	 * false shows the grayscale icon and true the original. The value is also stored in
	 * AppConfig.autoStart, which initViews reads to pick the starting icon.
	 */
	public void setMyLocationIcon(boolean autoStart) {
		ImageView todayIcon = (ImageView) AppState.getCurrentActivity().findViewById(R.id.icon_mylocation);
		Bitmap bm = BitmapFactory.decodeResource(AppState.getCurrentActivity().getResources(), R.drawable.last_include);
		todayIcon.setImageBitmap(autoStart ? bm : BitmapUtils.toGrayscale(bm));
		if (autoStart != AppConfig.autoStart) {
			AppConfig.autoStart = autoStart;
		}
	}

	/**
	 * When a last stored address exists, it follows the network failure message on its own line.
	 */
	public String getNetworkErrorMessage() {
		Activity context = AppState.getCurrentActivity();
		String errorMessage = context.getString(R.string.message_failed_network);
		String lastAddress = PointStore.getInstance(context).getLastAddress(context);
		if (lastAddress != null) {
			errorMessage += "\n" + lastAddress;
		}
		return errorMessage;
	}

}
