// Stand-in for the AMap location SDK class com.amap.api.location.DPoint (the SDK is not served by any registry).
package com.amap.api.location;

/**
 * A point in degrees.
 */
public class DPoint {
    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
