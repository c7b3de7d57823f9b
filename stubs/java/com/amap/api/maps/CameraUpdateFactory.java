// Stand-in for the AMap SDK class com.amap.api.maps.CameraUpdateFactory (the SDK is not served by any registry).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
