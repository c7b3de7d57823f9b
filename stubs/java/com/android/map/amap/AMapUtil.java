// Stand-in for the AMap map module class com.android.map.amap.AMapUtil, which MyApp loads by name
// (the AMap SDKs behind it are not served by any registry). A device location cannot be had here:
// the location is read from the system property "amap.location" ("lat,lng", e.g.
// "32.99,112.53") and named by the stand-in reverse geocoder.
package com.android.map.amap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.android.base.AppMode;
import com.android.base.map.IMapUtil;

import unnamed.MapCallback;

public class AMapUtil implements IMapUtil {

    /** System property holding the device location as "latitude,longitude". */
    public static final String LOCATION_PROPERTY = "amap.location";

    private MapCallback callback;
    private String appKey;
    /** Set by initMap(Activity, ...); locating starts from then on. */
    private Context context;

    /**
     * A callback set after initMap gets a fix of its own, since the first one went to whoever
     * listened then.
     */
    @Override
    public void setMapCallback(MapCallback callback) {
        this.callback = callback;
        if (context != null && callback != null) {
            locate();
        }
    }

    /**
     * Starts one location fix; the result reaches the callback later on the main thread.
     */
    @Override
    public void initMap(Activity activity, AppMode appMode, String appKey) {
        this.appKey = appKey;
        this.context = activity.getApplicationContext();
        locate();
    }

    private void locate() {
        final double[] location = readLocation();
        if (location == null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLocateFailed("定位失败");
                    }
                }
            });
            return;
        }
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (callback == null) {
                    return;
                }
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    callback.onLocateFailed("定位失败");
                    return;
                }
                RegeocodeAddress address = result.getRegeocodeAddress();
                // There is no place search, so the place and building names stay empty.
                callback.onLocated(location[1], location[0], address.getFormatAddress(), "", "",
                        address.getCity(), address.getDistrict());
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
            }
        });
        search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(location[0], location[1]), 200, GeocodeSearch.AMAP));
    }

    /**
     * Only keeps the key; locating needs an Activity.
     */
    @Override
    public void initMap(Application application, AppMode appMode, String appKey) {
        this.appKey = appKey;
    }

    /** {latitude, longitude} from the system property, or null when it is unset or malformed. */
    private static double[] readLocation() {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
