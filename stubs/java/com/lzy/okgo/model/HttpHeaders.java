// Stands in for the OkGo HTTP library (not served by any registry): a set of request headers.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HttpHeaders {

    private final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A later value replaces an earlier one of the same name. OkHttp rejects a header without a name, so such a one is not kept. */
    public void put(String key, String value) {
        if (key == null || key.isEmpty() || value == null) {
            return;
        }
        headersMap.put(key, value);
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String remove(String key) {
        return headersMap.remove(key);
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return Collections.unmodifiableSet(headersMap.entrySet());
    }
}
