/*
 * Registers geofences with two AMap geofence clients, stores the fences they report back, and
 * draws them on the map. The constructor builds a keyword-search client and then a circle client,
 * and this object is the listener for both. onGeoFenceCreateFinished adds each successful fence to
 * the shared fences map and notifies the handler. The handler gets what 0 with the fence list on
 * success, or what 1 with the error code on failure. drawMissingFences then draws each stored
 * fence that has no overlay yet, so repeated calls do not draw the same fence twice. removeFences
 * clears both clients.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GeoFenceManager implements GeoFenceListener {

    private Context context;
    private String logTag = "AMapGeoFence";
    private Handler handler;
    private GeoFenceClient poiFenceClient;
    private GeoFenceClient circleFenceClient;

    /**
     * Each added fence takes the next counter value as its custom id, as a string. The constructor
     * uses 100 for the keyword fence and 101 for the first circle.
     */
    private int customIdCounter = 100;
    /**
     * Maps fence id to fence. It is filled only by the create callback.
     */
    private volatile ConcurrentMap<String, GeoFence> fences = new
            ConcurrentHashMap<String, GeoFence>();

    /**
     * Maps fence id to the drawn overlay, which is a Circle for circle types or a List of Polygon
     * for polygon types. drawMissingFences uses its keys to skip fences that are already drawn.
     */
    private ConcurrentMap overlays;
    private ExecutorService executor;
    public static Object lock = new Object();

    private static final DPoint fencePointL = new DPoint(39.998919, 116.467841);
    private static final DPoint fencePointM = new DPoint(39.983631, 116.463721);
    private static final DPoint fencePointN = new DPoint(39.986590, 116.480629);
    private static final DPoint fencePointO = new DPoint(39.985202, 116.495681);
    private static final DPoint fencePointP = new DPoint(39.982473, 116.473108);
    private static final DPoint fencePointQ = new DPoint(39.999767, 116.488043);

    private static final DPoint fencePointR = new DPoint(39.993471, 116.396048);
    private static final DPoint fencePointS = new DPoint(39.915094, 116.463683);
    private static final DPoint fencePointT = new DPoint(39.918912, 116.459391);
    private static final DPoint fencePointU = new DPoint(39.938526, 116.454370);


    private AMap map;

    public GeoFenceManager(Context context, AMap map, Handler mhandler) {
        this.context = context;
        this.handler = mhandler;
        executor = Executors.newCachedThreadPool();
        overlays = new ConcurrentHashMap();
        this.map = map;
        // The order matters because each init builds its client before adding fences.
        // initCircleFence calls addCircleFence, which needs circleFenceClient to be set.
        initPoiFence();
        initCircleFence();
    }

    private void initPoiFence() {
        poiFenceClient = new GeoFenceClient(context);
        poiFenceClient.createPendingIntent("com.amap.geofence");
        poiFenceClient.setGeoFenceListener(this);
        // Both clients use the same pending intent action and report enter, exit and stay events.
        poiFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN
                | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);

        // This fence is found by a keyword, type and city search, and it uses the current counter
        // value as its custom id.
        poiFenceClient.addGeoFence("麦当劳", "快餐店", "北京", 2, String.valueOf(customIdCounter));
        customIdCounter++;
    }

    private void initCircleFence() {
        circleFenceClient = new GeoFenceClient(context);
        circleFenceClient.createPendingIntent("com.amap.geofence");
        circleFenceClient.setGeoFenceListener(this);
        circleFenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN
                | GeoFenceClient.GEOFENCE_OUT | GeoFenceClient.GEOFENCE_STAYED);
        // Adds a starting circle with radius 1000 around fencePointM.
        addCircleFence(fencePointM, 1000);

    }

    /**
     * Adds the fence through the circle client. The result arrives later in
     * onGeoFenceCreateFinished, not as a return value.
     */
    public void addCircleFence(DPoint fencePoint, long radius) {
        circleFenceClient.addGeoFence(fencePoint, radius, String.valueOf(customIdCounter));
        customIdCounter++;
    }


    /**
     * 绘制一个多边形形围栏
     *
     * @param fence 围栏
     */
    private void drawPolygon(GeoFence fence) {
        List<List<DPoint>> polygonPoints = fence.getPointList();
        // A fence without points draws nothing and is not put in overlays, so every later
        // drawMissingFences call tries it again.
        if (null == polygonPoints || polygonPoints.isEmpty()) {
            return;
        }
        List<Polygon> polygonList = new ArrayList<Polygon>();
        for (List<DPoint> points : polygonPoints) {
            if (points == null) {
                continue;
            }
            List<LatLng> latLngList = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : points) {
                latLngList.add(new LatLng(point.getLatitude(),
                        point.getLongitude()));
            }
            polygonOption.addAll(latLngList);
            polygonOption.fillColor(context.getResources().getColor(
                    R.color.fill));
            polygonOption.strokeColor(context.getResources().getColor(
                    R.color.stroke));
            polygonOption.strokeWidth(4);
            polygonList.add(map.addPolygon(polygonOption));
            // The same list object is stored under the fence id after each ring. With several
            // rings, the entry ends up holding every polygon drawn for the fence.
            overlays.put(fence.getFenceId(), polygonList);
        }
    }

    /**
     * 绘制一个圆形围栏
     *
     * @param fence 围栏
     */
    private void drawCircle(GeoFence fence) {
        CircleOptions circleOption = new CircleOptions();
        circleOption.fillColor(context.getResources()
                .getColor(R.color.fill));
        circleOption.strokeColor(context.getResources().getColor(
                R.color.stroke));
        circleOption.strokeWidth(4);
        // The circle uses the fence's own radius and centre, not the values passed to
        // addCircleFence.
        circleOption.radius(fence.getRadius());
        DPoint centerPoint = fence.getCenter();
        circleOption.center(new LatLng(centerPoint.getLatitude(), centerPoint
                .getLongitude()));
        Circle circle = map.addCircle(circleOption);
        overlays.put(fence.getFenceId(), circle);
    }


    public void drawMissingFences() {
        for (Map.Entry<String, GeoFence> entry : fences.entrySet()) {

            String geoId = entry.getKey();
            GeoFence fence = entry.getValue();

            if (!overlays.containsKey(geoId)) {
                Log.d("LG", "添加围栏:" + geoId);
                drawFence(fence);
            }
        }
    }

    /**
     * 绘制一个围栏
     *
     * @param fence 围栏
     */
    private void drawFence(GeoFence fence) {
        // Types 0 and 2 are drawn as circles, and types 1 and 3 as polygons. Any other type is
        // skipped and stays undrawn on every call.
        switch (fence.getType()) {
            case 0:
            case 2:
                drawCircle(fence);
                break;
            case 1:
            case 3:
                drawPolygon(fence);
                break;
            default:
                break;
        }
    }

    /**
     * 移除并停止检测所有围栏
     */
    public void  removeFences() {
        // An exception from either client is printed and swallowed. If the first call throws, the
        // circle client is not cleared.
        try {
            poiFenceClient.removeGeoFence();
            circleFenceClient.removeGeoFence();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList,
                                         int errorCode, String customId) {

        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
            for (GeoFence fence : geoFenceList) {
                Log.e(logTag, "fenid:" + fence.getFenceId() + " customID:" + customId + " " + fences.containsKey(fence.getFenceId()));
                // putIfAbsent means a repeated report for an id keeps the fence object stored
                // first.
                fences.putIfAbsent(fence.getFenceId(), fence);
            }
            Log.e(logTag, "回调添加成功个数:" + geoFenceList.size());
            Log.e(logTag, "回调添加围栏个数:" + fences.size());
            // The message carries only the list from this callback, not the whole fences map.
            Message msg = handler.obtainMessage();
            msg.obj = geoFenceList;
            msg.what = 0;
            handler.sendMessage(msg);
            Log.e(logTag, "添加围栏成功！！");
        } else {
            Log.e(logTag, "添加围栏失败！！！！ errorCode: " + errorCode);
            // On failure the message carries the error code in arg1, with what 1 and no fences.
            Message msg = Message.obtain();
            msg.arg1 = errorCode;
            msg.what = 1;
            handler.sendMessage(msg);
        }
    }
}
