/*
 * Keeps one shared SQLite database of track points plus a saved last address. getInstance builds
 * the single instance on first use and opens the writable database, which every read and write
 * then goes through via the public database field. queryPoints runs a query on the points table
 * with a fixed column order, and cursorToPoint turns each row into a LocationPoint; getLastPoint
 * uses it to fetch the newest point. saveLastAddress first calls getLastAddress to choose between
 * inserting the config row and updating it.
 */
package com.lorrivex.mylocation.store;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.c.LocationPoint;
import com.lorrivex.mylocation.e.TimeUtils;

import java.util.LinkedHashSet;

public class PointStore {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PointStore instance;
    private StoreHelper helper;
    public SQLiteDatabase database;

    public static int STATUS_IDLE = 0;
    public static int STATUS_RUNNING = 1;
    public static int STATUS_PAUSED = 2;
    public static int STATUS_STOPPED = 3;

    private PointStore(Context context) {
        helper = new StoreHelper(context);
    }

    /**
     * Synchronized so that two first calls at the same moment still build only one instance; the
     * context passed on later calls is ignored.
     */
    public static synchronized PointStore getInstance(Context context) {
        if (instance == null) {
            instance = new PointStore(context);
            instance.initDatabase();
        }
        return instance;
    }

    /**
     * Indexes follow the projection order in queryPoints, so the altitude column at index 1 is
     * read back as speed, which matches insertPoint writing getSpeed into that same second column.
     */
    private LocationPoint cursorToPoint(Cursor cursor) {
        LocationPoint point = new LocationPoint();
        point.setTimestamp(cursor.getLong(0));
        point.setSpeed(cursor.getDouble(1));
        point.setLatitude(cursor.getDouble(2));
        point.setLongitude(cursor.getDouble(3));
        point.setAccuracy(cursor.getFloat(4));
        point.setTrackId(cursor.getLong(5));
        // Only a stored 1 counts as corrected; insertPoint writes 1 or 0 into the shift column.
        point.setCorrected(cursor.getLong(6) == 1L);
        return point;
    }

    private void initDatabase() {
        database = helper.getWritableDatabase();
    }

    public LocationPoint getLastPoint() {
        // Newest row first with limit "1" gives at most one point, the latest with a time strictly
        // before now; an empty table gives null.
        LinkedHashSet<LocationPoint> points = queryPoints("time <" + System.currentTimeMillis(), null, "time desc", "1");
        if (points.size() > 0)
            return points.iterator().next();
        else
            return null;
    }

    /**
     * All four arguments go straight to SQLiteDatabase.query, where a null leaves that clause out;
     * the LinkedHashSet keeps the cursor's row order.
     */
    public LinkedHashSet<LocationPoint> queryPoints(String selection, String[] selectionArgs, String orderBy, String limit) {
        LinkedHashSet<LocationPoint> list = new LinkedHashSet<LocationPoint>();
        Cursor c = database.query("points", new String[]{"time", "altitude", "latitude", "longitude", "accuracy", "trackid", "shift"}, selection, selectionArgs, null, null, orderBy, limit);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty set comes back.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            LocationPoint p = cursorToPoint(c);
            list.add(p);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public void saveLastAddress(Context context, String address, long timestamp) {
        // getLastAddress returns null when no 'lastaddress' row exists, so the first save inserts
        // and every later one updates that single row.
        if (getLastAddress(context) == null) {
            String q = "insert into config values('lastaddress',?,?);";
            database.execSQL(q, new Object[]{address, timestamp});
            Log.i("trace", "insert add");
        } else {
            String q = "update config set value=?,stattime=? where name='lastaddress';";
            database.execSQL(q, new Object[]{address, timestamp});
            Log.i("trace", "update add");
        }
    }

    public void insertPoint(LocationPoint point) {
        Log.i("trace", "Insert one point.");
        // Values are joined straight into the SQL; because time is the primary key, a second point
        // with the same timestamp makes execSQL throw an SQLException.
        String q = "insert into points values(" + point.getTimestamp() + "," + point.getSpeed() + "," + point.getLatitude() + ","
                + point.getLongitude() + "," + point.getAccuracy() + "," + point.getTrackId() + "," + (point.isCorrected() ? 1 : 0) + ");";
        database.execSQL(q);
    }

    public String getLastAddress(Context context) {
        String lastAddress = null;
        Cursor c = database.query("config", new String[]{"value", "stattime"}, "name=?", new String[]{"lastaddress"},
                null, null, null);
        c.moveToFirst();
        if (!c.isAfterLast()) {
            // The result is the last_address resource text filled with the stored address and its
            // formatted time, not the raw address.
            lastAddress = context.getString(R.string.last_address, c.getString(0),
                    TimeUtils.formatTime(c.getLong(1)));
        }
        c.close();
        return lastAddress;
    }

}
