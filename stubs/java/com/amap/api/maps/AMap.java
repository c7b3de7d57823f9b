// Stand-in for the AMap SDK class com.amap.api.maps.AMap (the SDK is not served by any registry).
// No map is rendered: the stand-in keeps the camera, the markers and the overlays it is given.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map controller of one MapView.
 */
public class AMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();
    /** Polygons and circles, in the order they were added. */
    private final List<Object> overlays = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Until the first camera move the map looks at the centre of Beijing. */
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMapClickListener mapClickListener;
    private CancelableCallback pendingCallback;
    private Runnable pendingFinish;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The camera takes the new position at once; the callback hears onFinish when the duration has
     * passed. A move that starts before the previous one finished cancels that one.
     */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        if (pendingFinish != null) {
            handler.removeCallbacks(pendingFinish);
            CancelableCallback cancelled = pendingCallback;
            pendingFinish = null;
            pendingCallback = null;
            cancelled.onCancel();
        }
        CameraPosition position = update.position;
        // A position without a target keeps the current centre.
        LatLng target = position.target != null ? position.target : cameraPosition.target;
        cameraPosition = new CameraPosition(target, position.zoom, position.tilt, position.bearing);
        if (callback != null) {
            pendingCallback = callback;
            pendingFinish = new Runnable() {
                @Override
                public void run() {
                    pendingFinish = null;
                    pendingCallback = null;
                    callback.onFinish();
                }
            };
            handler.postDelayed(pendingFinish, durationMs);
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    /** Called by the MapView for a tap on the map. */
    void dispatchMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Removes every marker and overlay. */
    public void clear() {
        markers.clear();
        overlays.clear();
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        overlays.add(polygon);
        return polygon;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        overlays.add(circle);
        return circle;
    }
}
