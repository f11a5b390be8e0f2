/*
 * Stand-in (stubs/) for an obfuscated analytics library that counts events and screen sessions.
 * Nothing is sent anywhere: each call is written to the log under the tag "analytics".
 */
package com.b.b;

import android.content.Context;
import android.util.Log;

public class d {
	private static final String TAG = "analytics";

	public static void a(Context context, String category, String event, int count) {
		Log.i(TAG, "event " + category + " " + event + " " + count + " in " + context.getClass().getSimpleName());
	}

	public static void a(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void b(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}
