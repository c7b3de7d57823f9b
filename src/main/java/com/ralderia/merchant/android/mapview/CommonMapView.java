/*
 * A MapView subclass that prepares an AMap and moves its camera with a short animation. Call init
 * before moveMapToPosition so the view's own map gets its gesture settings. The view registers
 * itself as the animation callback, and both callback methods do nothing.
 */
package com.ralderia.merchant.android.mapview;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class CommonMapView extends MapView implements AMap.CancelableCallback {

    private AMap mAMap;

    public CommonMapView(Context context) {
        super(context);
    }

    public CommonMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CommonMapView(Context context, AMapOptions aMapOptions) {
        super(context, aMapOptions);
    }

    /**
     * A non-null map is adopted as is, with its UI settings untouched. Only a null argument makes
     * the view take its own map and turn off tilt, rotate and zoom controls.
     */
    public AMap init(AMap tempAMap) {
        AMap aMap = tempAMap;
        if(aMap == null) {
            aMap = this.getMap();
            aMap.getUiSettings().setTiltGesturesEnabled(false);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.getUiSettings().setRotateGesturesEnabled(false);
        }

        mAMap = aMap;
        return mAMap;
    }

    public void moveMapToPosition(final LatLng latLng, final float zoomLevel, final AMap aMap) {

        // The camera targets latLng at the given zoom, tilted 40 degrees with bearing 0. It
        // animates over 300 ms on the passed map, not on the stored mAMap.
        CameraPosition cameraPosition = new CameraPosition(latLng,
                zoomLevel, 40, 0);

        aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                300, this);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }




}
