/*
 * Hands each event string to d.a together with its part before the first underscore and the number
 * 1; for "action_download" that part is "action".
 */
package com.lorrivex.mylocation;

import android.content.Context;

import com.b.b.d;

public class AnalyticsEvents {

	public static void logEvent(Context context, String event) {
		String[] eventParts = event.split("_");
		d.a(context, eventParts[0], event, 1);
	}
}
