// Stand-in for the AMap location SDK class com.amap.api.fence.GeoFenceClient (the SDK is not served by any registry).
// Circle fences are made and reported; there is no POI search, so keyword fences fail. No
// location is watched, so no enter/leave broadcast is ever sent.
package com.amap.api.fence;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;
    public static final int GEOFENCE_STAYED = 4;

    /** Reported for a keyword fence: the stand-in has no POI search to find its places. */
    private static final int ERROR_NO_SEARCH_SERVICE = 16;

    private static final AtomicInteger NEXT_FENCE_ID = new AtomicInteger(1);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private String broadcastAction;
    private int activateAction = GEOFENCE_IN;

    public GeoFenceClient(Context context) {
    }

    /** The action fence events would be broadcast with. */
    public void createPendingIntent(String action) {
        this.broadcastAction = action;
    }

    public void setGeoFenceListener(GeoFenceListener listener) {
        this.listener = listener;
    }

    /** Which of GEOFENCE_IN, GEOFENCE_OUT and GEOFENCE_STAYED would be reported. */
    public void setActivateAction(int action) {
        this.activateAction = action;
    }

    /** Fences around up to size places found by keyword and type in a city. */
    public void addGeoFence(String keyword, String poiType, String city, int size, String customId) {
        report(Collections.<GeoFence>emptyList(), ERROR_NO_SEARCH_SERVICE, customId);
    }

    /** A circle fence of radius metres around center. */
    public void addGeoFence(DPoint center, float radius, String customId) {
        GeoFence fence = new GeoFence(String.valueOf(NEXT_FENCE_ID.getAndIncrement()), GeoFence.TYPE_ROUND, center, radius);
        fences.add(fence);
        List<GeoFence> created = new ArrayList<>();
        created.add(fence);
        report(created, GeoFence.ADDGEOFENCE_SUCCESS, customId);
    }

    /** Drops every fence of this client. */
    public void removeGeoFence() {
        fences.clear();
    }

    private void report(final List<GeoFence> created, final int errorCode, final String customId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeoFenceCreateFinished(created, errorCode, customId);
                }
            }
        });
    }
}
