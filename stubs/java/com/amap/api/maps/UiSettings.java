// Stand-in for the AMap SDK class com.amap.api.maps.UiSettings (the SDK is not served by any registry).
package com.amap.api.maps;

/**
 * Gesture and control switches of a map. The stand-in map draws no controls and only knows taps,
 * so the switches are only kept.
 */
public class UiSettings {
    private boolean tiltGesturesEnabled = true;
    private boolean zoomControlsEnabled = true;
    private boolean rotateGesturesEnabled = true;

    public void setTiltGesturesEnabled(boolean enabled) {
        this.tiltGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        this.zoomControlsEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        this.rotateGesturesEnabled = enabled;
    }
}
