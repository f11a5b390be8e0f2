/*
 * Converts latitude and longitude into the offset coordinate system, either as a pair or in place
 * on a LocationPoint. It also tests whether a point falls inside a rough outline of China built
 * from longitude bands. Finally it computes a bounding box that reaches a given number of meters
 * around a point. The conversion runs whatever the location; no method here checks isInChina
 * first.
 */
package com.lorrivex.mylocation.e;

import com.lorrivex.mylocation.c.LocationPoint;

public class CoordinateUtils {

    /**
     * 84坐标系 -> 火星坐标系
     */
    public static LocationPoint offsetPoint(LocationPoint locationPoint) {
        // Overwrites the given point's coordinates and returns that same instance; its corrected
        // flag stays as it was.
        double[] latlng = CoordinateUtils.offsetCoordinates(locationPoint.getLatitude(), locationPoint.getLongitude());
        locationPoint.setLatitude(latlng[0]);
        locationPoint.setLongitude(latlng[1]);
        return locationPoint;
    }

    /**
     * 判断坐标点是否在中国范围内
     */
    public static boolean isInChina(double latitude, double longitude) {
        // Longitude is split into three bands with their own latitude limits, and every comparison
        // is strict, so a longitude of exactly 97.2 or 122.76 gives false. The middle band has two
        // rectangles cut out: latitude 30, longitude 120 gives true, but latitude 24, longitude
        // 120 gives false.
        boolean res;
        if (longitude > 73.3 && longitude < 97.2) {
            if (latitude < 49.2 && latitude > 27.3) {
                res = true;
            } else {
                res = false;
            }
        } else if (longitude > 97.2 && longitude < 122.76) {
            if (latitude > 18.3 && latitude < 53.3) {
                if (latitude < 25.23 && longitude > 119.7) {
                    res = false;
                } else if (latitude < 22.56 && longitude < 114.39 && longitude > 113.73) {
                    res = false;
                } else {
                    res = true;
                }
            } else {
                res = false;
            }
        } else if (longitude > 122.76 && longitude < 134.5) {
            if (latitude > 38.8 && latitude < 53.3) {
                res = true;
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }

    /**
     * 指定经纬度上，向周边延伸distance（m）后的经纬度范围
     */
    public static double[] boundingBox(double latitude, double longitude, int distance) {
        // 每度对应的米数
        final double EARTH_CIR_PARALLELS = 111293.63611111112;
        // While the cosine is positive, the longitude step is never smaller than the latitude
        // step, because it is also divided by that cosine.
        Double deltaLongitude = 1.0 / (EARTH_CIR_PARALLELS * Math.cos(latitude * 0.017453292500000002)) * distance;
        // For 1000 m the latitude step is 1000 / 111293.636, about 0.008985 degrees.
        Double deltaLatitude = 1.0 / EARTH_CIR_PARALLELS * distance;
        double afterLongitude = longitude + deltaLongitude;
        double beforeLongitude = longitude - deltaLongitude;
        double afterLatitude = latitude + deltaLatitude;
        double beforeLatitude = latitude - deltaLatitude;
        // The order is minimum latitude, minimum longitude, maximum latitude, maximum longitude,
        // provided distance is positive.
        return new double[]{beforeLatitude, beforeLongitude, afterLatitude, afterLongitude};
    }

    /**
     * 84坐标系转换成火星坐标系
     *
     * @param ggLat 纬度
     * @param ggLon 经度
     */
    public static double[] offsetCoordinates(double ggLat, double ggLon) {
        double[] res = {ggLat, ggLon};
        // Both offsets are built in millionths of a degree from the input alone and then added to
        // the input coordinates. The longitude offset is also divided by the cosine of the
        // latitude in radians.
        double dLon = 0.893 * ggLat * ggLon - 75.821 * ggLat + 2749.462 + 120.0 * Math.sin(18.84955592153876 * ggLon)
                + 120.0 * Math.sin(6.283185307179586 * ggLon) - 120.0 * Math.sin(Math.PI * ggLon)
                + 240.0 * Math.sin(1.0471975511965976 * (3.0 + ggLon)) + 900.0 * Math.sin(0.2617993877991494 * (ggLon - 9.0))
                + 2528.215 * Math.sin(0.09817477042468103 * (23.915 + ggLon))
                + 1548.45 * Math.sin(0.06544984694978735 * (ggLon - 47.485));
        res[0] = (0.901 * ggLat * ggLon - 182.861 * ggLat - 13.618 * ggLon + 4323.179 - 120.0 * Math.sin(Math.PI * ggLat)
                + 240.0 * Math.sin(1.0471975511965976 * (1.0 + ggLat)) + 120.0 * Math.sin(18.84955592153876 * ggLon)
                + 120.0 * Math.sin(6.283185307179586 * ggLon) + 977.111 * Math.sin(0.2617993877991494 * (ggLat - 10.934))
                + 4042.851 * Math.sin(0.07853981633974483 * (ggLat - 37.253))) / 1E06 + ggLat;
        res[1] = dLon / 1E06 / Math.cos(ggLat / 180.0 * Math.PI) + ggLon;
        return res;
    }
}
