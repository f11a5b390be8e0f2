/*
 * Helpers for opening wireless settings, checking the network with an optional prompt, choosing a
 * storage folder, and measuring the screen. Screen size is cached in a static array: getScreenSize
 * fills it once through measureScreenSize and returns it on every later call. Only a direct call
 * to measureScreenSize refreshes it.
 */
package com.lorrivex.mylocation.e;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;

import com.lorrivex.mylocation.R;

import java.io.File;

/**
 * 系统工具
 */
public class SystemUtils {

    /**
     * Shared by all callers; holds width then height in pixels, and is null until first measured.
     */
    private static int[] screenSize;

    public static void openWirelessSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static boolean isNetworkAvailable(Context context, boolean showDialog) {
        boolean isAvailable;
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Counts as available only when an active network exists and reports itself as available.
        isAvailable = (manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable());
        if (!isAvailable && showDialog) {
            // The prompt's yes button opens wireless settings and its cancel button dismisses the
            // dialog. The method returns without waiting for either.
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.dialog_no_network_summary));
            builder.setPositiveButton(context.getString(R.string.generic_yes), new OpenSettingsListener(context))
                    .setNeutralButton(context.getString(R.string.generic_cancel), new CancelListener()).create();
            builder.show();
        }
        return isAvailable;
    }

    public static int[] getScreenSize(Activity activity) {
        if (screenSize == null) {
            measureScreenSize(activity);
        }
        return screenSize;
    }

    public static int getMinScreenDimension(Activity activity) {
        int[] screenSize = SystemUtils.getScreenSize(activity);
        // Returns the shorter side, for example 1080 for a 1080 by 1920 screen.
        return Math.min(screenSize[0], screenSize[1]);
    }

    /**
     * 获取外部存储路径
     */
    public static File getStorageDir(Context context) {
        File ext = context.getExternalFilesDir(null);
        // Falls back to the app's internal files folder when no external folder is available.
        if (ext == null) ext = context.getFilesDir();
        return ext;
    }

    /**
     * 获取屏幕尺寸
     */
    public static int[] measureScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        int screenWidth = 0, screenHeight = 0;
        // Older releases read width and height directly instead of using Display.getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
        screenSize = new int[]{screenWidth, screenHeight};
        return screenSize;
    }

}
