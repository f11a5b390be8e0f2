/*
 * Holds one recorded location sample: position, speed, accuracy, bearing, provider, timestamp, gap
 * to the previous sample and track id, plus a flag saying whether the coordinates are already
 * shifted into the offset system. Most setters return the same instance, so values can be chained.
 * distanceTo handles points whose flags differ by shifting the unshifted side through
 * CoordinateUtils before measuring. The static helpers turn a point into display strings from
 * string resources.
 */
package com.lorrivex.mylocation.c;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.lorrivex.mylocation.AppState;
import com.lorrivex.mylocation.R;
import com.lorrivex.mylocation.e.CoordinateUtils;
import com.lorrivex.mylocation.e.TimeUtils;

import java.text.DecimalFormat;

/**
 * 地理坐标点
 */
public class LocationPoint {
    /*速度*/
    private double speed = 0;
    /*纬度*/
    private double latitude = 33;
    /*经度*/
    private double longitude = 120;
    /*精度*/
    private double accuracy;
    /*是否已做过坐标系偏移修正*/
    private boolean corrected = false;
    /*坐标点采集方式*/
    private String provider = LocationManager.GPS_PROVIDER;
    /*行进方位*/
    private float bearing = 0;
    /*采集时刻*/
    private long timestamp = System.currentTimeMillis();
    /*距上一个坐标点的采集时间间隔*/
    private long interval;
    /*轨迹编号*/
    private long trackId;

    /**
     * Leaves every field at its default: latitude 33, longitude 120, speed 0, GPS provider,
     * uncorrected, and the creation time as timestamp.
     */
    public LocationPoint() {
    }

    public LocationPoint(double latitude, double longitude) {
        setLongitude(longitude);
        setLatitude(latitude);
    }

    /**
     * The pattern #0.0000 gives at least one integer digit and exactly four decimals, so 31.2
     * becomes 31.2000 and 0.5 becomes 0.5000.
     */
    public static String formatLatLng(final Context context, LocationPoint point) {
        DecimalFormat df = new DecimalFormat("#0.0000");
        return context.getString(R.string.latlng,
                df.format(point.getLatitude()),
                df.format(point.getLongitude()));
    }

    /**
     * Reads the string from whatever activity AppState reports as current, with the timestamp
     * shown as yyyy/MM/dd HH:mm:ss.
     */
    public static String describePoint(LocationPoint locationPoint) {
        return AppState.getCurrentActivity().getString(R.string.message_one_point,
                TimeUtils.formatTime(locationPoint.getTimestamp()));
    }

    public static String describeAccuracy(LocationPoint locationPoint) {
        // The cast truncates, so an accuracy of 12.9 is shown as 12.
        return AppState.getCurrentActivity().getString(R.string.message_one_point_accuracy,
                (int) locationPoint.getAccuracy());
    }

    /**
     * Returns the distance in meters and changes neither point.
     */
    public float distanceTo(LocationPoint point) {
        Location start = new Location(LocationManager.GPS_PROVIDER);
        start.setLatitude(getLatitude());
        start.setLongitude(getLongitude());

        Location end = new Location(LocationManager.GPS_PROVIDER);
        end.setLatitude(point.getLatitude());
        end.setLongitude(point.getLongitude());

        // The shift happens only when exactly one point is corrected, and then only the other
        // point is shifted, so both sides are measured in the same system. When both points or
        // neither are corrected, the stored coordinates are used as they are.
        if (isCorrected() != point.isCorrected()) {
            if (!isCorrected()) {
                double[] latLng = CoordinateUtils.offsetCoordinates(getLatitude(), getLongitude());
                start.setLatitude(latLng[0]);
                start.setLongitude(latLng[1]);
            }
            if (!point.isCorrected()) {
                double[] latLng = CoordinateUtils.offsetCoordinates(point.getLatitude(), point.getLongitude());
                end.setLatitude(latLng[0]);
                end.setLongitude(latLng[1]);
            }
        }
        return start.distanceTo(end);
    }

    public LocationPoint setSpeed(double speed) {
        this.speed = speed;
        return this;
    }

    public LocationPoint setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * distanceTo relies on this flag, so set it true only when the stored coordinates already went
     * through the offset conversion.
     */
    public void setCorrected(boolean corrected) {
        this.corrected = corrected;
    }

    public LocationPoint setLatitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    public LocationPoint setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public boolean isCorrected() {
        return corrected;
    }

    public long getInterval() {
        return interval;
    }

    public LocationPoint setLongitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    public double getSpeed() {
        return speed;
    }

    public LocationPoint setAccuracy(double accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public LocationPoint setTrackId(long trackId) {
        this.trackId = trackId;
        return this;
    }

    public long getTrackId() {
        return trackId;
    }
}
