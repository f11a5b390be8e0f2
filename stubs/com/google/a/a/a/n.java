/*
 * Stand-in (stubs/) for an obfuscated analytics tracker that follows activities' starts and stops.
 * Nothing is sent anywhere: each call is written to the log under the tag "analytics".
 */
package com.google.a.a.a;

import android.app.Activity;
import android.util.Log;

public class n {
	private static final String TAG = "analytics";
	private static final n tracker = new n();

	public static n a() {
		return tracker;
	}

	public void a(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void b(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}
}
