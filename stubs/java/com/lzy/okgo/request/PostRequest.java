// Stands in for the OkGo HTTP library (not served by any registry): an HTTP POST request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.BodyRequest;

/** POST; its parameters go into a form body, or upJson's JSON is sent. */
public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
