// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeSearch (the SDK is not served by any registry).
// There is no search service: reverse geocodes are answered from a small table of districts in
// this file, the nearest district winning.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

    /** Coordinate system of points taken from the map. */
    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    /** latitude, longitude of the district seat */
    private static final double[][] POINTS = {
            {39.9288, 116.4160},
            {39.9215, 116.4433},
            {31.2317, 121.4846},
            {31.2215, 121.5447},
            {23.1247, 113.3613},
            {22.5211, 114.0553},
            {30.2594, 120.1301},
            {32.0486, 118.7979},
            {30.6570, 104.0837},
            {30.6003, 114.3094},
            {34.7999, 113.6606},
            {32.9896, 112.5284},
            {34.2229, 108.9489},
    };

    /** province, city, district, adcode, city code; same order as POINTS */
    private static final String[][] DISTRICTS = {
            {"", "北京市", "东城区", "110101", "010"},
            {"", "北京市", "朝阳区", "110105", "010"},
            {"", "上海市", "黄浦区", "310101", "021"},
            {"", "上海市", "浦东新区", "310115", "021"},
            {"广东省", "广州市", "天河区", "440106", "020"},
            {"广东省", "深圳市", "福田区", "440304", "0755"},
            {"浙江省", "杭州市", "西湖区", "330106", "0571"},
            {"江苏省", "南京市", "玄武区", "320102", "025"},
            {"四川省", "成都市", "锦江区", "510104", "028"},
            {"湖北省", "武汉市", "江岸区", "420102", "027"},
            {"河南省", "郑州市", "金水区", "410105", "0371"},
            {"河南省", "南阳市", "卧龙区", "411303", "0377"},
            {"陕西省", "西安市", "雁塔区", "610113", "029"},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The answer reaches the listener later on the main thread, like a network answer would.
     */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final RegeocodeResult result = new RegeocodeResult(query, nearestDistrict(query.point));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress nearestDistrict(LatLonPoint point) {
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < POINTS.length; i++) {
            // Equirectangular distance, good enough to rank district seats.
            double dLat = POINTS[i][0] - point.getLatitude();
            double dLng = (POINTS[i][1] - point.getLongitude()) * Math.cos(Math.toRadians(point.getLatitude()));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        String[] d = DISTRICTS[nearest];
        return new RegeocodeAddress(d[0], d[1], d[2], d[3], d[4]);
    }
}
