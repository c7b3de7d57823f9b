// Stand-in for the AMap search SDK class com.amap.api.services.core.AMapException (the SDK is not served by any registry).
package com.amap.api.services.core;

/**
 * Result codes of the search services.
 */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
}
