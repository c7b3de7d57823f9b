// Stand-in for the AMap search SDK class com.amap.api.services.geocoder.GeocodeResult (the SDK is not served by any registry).
package com.amap.api.services.geocoder;

/**
 * Answer of a forward geocode. The stand-in search only does reverse geocodes, so it never makes
 * one.
 */
public class GeocodeResult {
}
