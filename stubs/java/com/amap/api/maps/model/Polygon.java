// Stand-in for the AMap SDK class com.amap.api.maps.model.Polygon (the SDK is not served by any registry).
package com.amap.api.maps.model;

/**
 * A polygon overlay that was added to a map.
 */
public class Polygon {
    private final PolygonOptions options;

    public Polygon(PolygonOptions options) {
        this.options = options;
    }
}
