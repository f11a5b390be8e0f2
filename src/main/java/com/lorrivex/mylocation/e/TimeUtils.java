package com.lorrivex.mylocation.e;

import android.content.Context;

import com.lorrivex.mylocation.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String formatTime(long timeInMills) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        Date date = new Date(timeInMills);
        return format.format(date);
    }

    /**
     * timestamp is a past time, not a span, and it must not be null because it is unboxed.
     * For example, 90 minutes ago gives one hour ago, and under a minute gives now.
     */
    public static String formatRelativeTime(Context context, Long timestamp) {
        String relativeTimeString;
        Long elapsed = System.currentTimeMillis() - timestamp;
        if (elapsed >= 0) {
            if (elapsed < 60 * 60 * 1000) {
                int minutes = (int) (elapsed / (60 * 1000));
                relativeTimeString = minutes == 0 ? context.getString(R.string.now) :
                        context.getString(R.string.minute_ago, minutes);
            } else if (elapsed < 24 * 60 * 60 * 1000) {
                int hours = (int) (elapsed / (60 * 60 * 1000));
                relativeTimeString = context.getString(R.string.hour_ago, hours);
            } else {
                int days = (int) (elapsed / (24 * 60 * 60 * 1000));
                relativeTimeString = context.getString(R.string.day_ago, days);
            }
        } else {
            // A timestamp in the future falls back to the absolute date form.
            relativeTimeString = formatTime(timestamp);
        }
        return relativeTimeString;
    }
}
