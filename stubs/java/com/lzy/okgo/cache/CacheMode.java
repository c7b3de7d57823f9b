// Stands in for the OkGo HTTP library (not served by any registry): its cache mode.
package com.lzy.okgo.cache;

/**
 * How a request may use a cache. The app only asks for NO_CACHE, and this stand-in keeps no cache:
 * every request goes to the network.
 */
public enum CacheMode {
    NO_CACHE
}
