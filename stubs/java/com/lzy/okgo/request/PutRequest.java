// Stands in for the OkGo HTTP library (not served by any registry): an HTTP PUT request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/** PUT; its parameters go into a form body, or upJson's JSON is sent. */
public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
