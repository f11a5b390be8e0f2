/*
 * Saves and reads one boolean, the satellite mode flag, in the app's default shared preferences
 * under a key taken from string resources.
 */
package com.lorrivex.mylocation.d;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorrivex.mylocation.R;

public class SatellitePrefs {

    public static void setSatelliteMode(Context context, boolean isSatellite) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(R.string.satellite_mode_key), isSatellite);
        // commit writes synchronously before returning.
        editor.commit();
    }

    public static boolean isSatelliteMode(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Gives false until the flag has been saved once.
        return pref.getBoolean(context.getString(R.string.satellite_mode_key), false);
    }

}
