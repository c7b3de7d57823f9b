// Stand-in for the AMap SDK class com.amap.api.maps.model.Circle (the SDK is not served by any registry).
package com.amap.api.maps.model;

/**
 * A circle overlay that was added to a map.
 */
public class Circle {
    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
