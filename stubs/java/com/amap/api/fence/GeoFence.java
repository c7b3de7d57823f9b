// Stand-in for the AMap location SDK class com.amap.api.fence.GeoFence (the SDK is not served by any registry).
package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

/**
 * One fence made by a GeoFenceClient. The stand-in only makes circle fences (type 0).
 */
public class GeoFence {
    public static final int ADDGEOFENCE_SUCCESS = 0;

    static final int TYPE_ROUND = 0;

    private final String fenceId;
    private final int type;
    private final DPoint center;
    private final float radius;

    GeoFence(String fenceId, int type, DPoint center, float radius) {
        this.fenceId = fenceId;
        this.type = type;
        this.center = center;
        this.radius = radius;
    }

    public String getFenceId() {
        return fenceId;
    }

    public int getType() {
        return type;
    }

    public DPoint getCenter() {
        return center;
    }

    /** Radius in metres. */
    public float getRadius() {
        return radius;
    }

    /** Outline of a polygon fence; a circle fence has none. */
    public List<List<DPoint>> getPointList() {
        return null;
    }
}
