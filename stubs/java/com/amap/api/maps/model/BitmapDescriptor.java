// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptor (the SDK is not served by any registry).
package com.amap.api.maps.model;

/**
 * A marker icon, kept as the drawable resource it was made from.
 */
public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
