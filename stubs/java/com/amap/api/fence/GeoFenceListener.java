// Stand-in for the AMap location SDK interface com.amap.api.fence.GeoFenceListener (the SDK is not served by any registry).
package com.amap.api.fence;

import java.util.List;

public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
