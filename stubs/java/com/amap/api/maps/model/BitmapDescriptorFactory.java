// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptorFactory (the SDK is not served by any registry).
package com.amap.api.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
