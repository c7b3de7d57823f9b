// Stand-in for the AMap SDK class com.amap.api.maps.AMapOptions (the SDK is not served by any registry).
package com.amap.api.maps;

/**
 * Creation options of a map view. The stand-in map has none to set.
 */
public class AMapOptions {
}
