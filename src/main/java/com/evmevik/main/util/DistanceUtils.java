package com.evmevik.main.util;

/**
 * Distance on the earth's surface between two points given in degrees.
 */
public class DistanceUtils {
    private static final double EARTH_RADIUS = 6378137.0;

    /** Great-circle distance in metres, rounded. */
    public static long calculateDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
        double lat1 = Math.toRadians(latitude1);
        double lat2 = Math.toRadians(latitude2);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        return Math.round(EARTH_RADIUS * c);
    }
}
