// Stand-in for the AMap SDK class com.amap.api.maps.model.LatLng (the SDK is not served by any registry).
package com.amap.api.maps.model;

/**
 * A point in degrees.
 */
public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
