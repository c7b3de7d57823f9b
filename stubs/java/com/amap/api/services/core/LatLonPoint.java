// Stand-in for the AMap search SDK class com.amap.api.services.core.LatLonPoint (the SDK is not served by any registry).
package com.amap.api.services.core;

/**
 * A point in degrees, as the search services take it.
 */
public class LatLonPoint {
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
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
