// Stands in for the OkGo HTTP library (not served by any registry): an HTTP GET request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** GET; its parameters go into the query string. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
