// Stand-in for the AMap SDK class com.amap.api.maps.model.MarkerOptions (the SDK is not served by any registry).
package com.amap.api.maps.model;

/**
 * Icon and position of a marker to add to the map.
 */
public class MarkerOptions {
    private BitmapDescriptor icon;
    private LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
