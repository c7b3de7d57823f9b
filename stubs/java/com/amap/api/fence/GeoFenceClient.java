// Stand-in for the AMap location SDK class com.amap.api.fence.GeoFenceClient (the SDK is not served by any registry).
// Circle fences are made and reported; there is no POI search, so keyword fences fail. Where the
// device is (the setting amap.location) is checked against each new fence, and whether it lies
// inside or outside is broadcast with the action given to createPendingIntent, as the SDK does.
package com.amap.api.fence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.DPoint;
import com.android.map.amap.AMapUtil;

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

    /** The broadcast's extras: the event (GEOFENCE_IN or GEOFENCE_OUT), the custom id and the fence id. */
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCEID = "fenceid";

    private static final double EARTH_RADIUS_METRES = 6371000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GeoFence> fences = new ArrayList<>();
    private GeoFenceListener listener;
    private String broadcastAction;
    private int activateAction = GEOFENCE_IN;

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext();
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
        reportStatus(fence, customId);
    }

    /** Broadcasts whether the device lies inside the new fence, if that event is asked for. */
    private void reportStatus(GeoFence fence, String customId) {
        String location = System.getProperty(AMapUtil.LOCATION_PROPERTY);
        if (location == null || broadcastAction == null || location.split(",").length != 2) {
            return;
        }
        double lat = Math.toRadians(Double.parseDouble(location.split(",")[0].trim()));
        double lng = Math.toRadians(Double.parseDouble(location.split(",")[1].trim()));
        double centerLat = Math.toRadians(fence.getCenter().getLatitude());
        double centerLng = Math.toRadians(fence.getCenter().getLongitude());
        double h = Math.pow(Math.sin((lat - centerLat) / 2), 2)
                + Math.cos(lat) * Math.cos(centerLat) * Math.pow(Math.sin((lng - centerLng) / 2), 2);
        double distance = 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(h));
        int event = distance <= fence.getRadius() ? GEOFENCE_IN : GEOFENCE_OUT;
        if ((activateAction & event) == 0) {
            return;
        }
        final Intent intent = new Intent(broadcastAction)
                .putExtra(BUNDLE_KEY_FENCESTATUS, event)
                .putExtra(BUNDLE_KEY_CUSTOMID, customId)
                .putExtra(BUNDLE_KEY_FENCEID, fence.getFenceId());
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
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
