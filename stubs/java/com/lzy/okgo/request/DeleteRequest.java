// Stands in for the OkGo HTTP library (not served by any registry): an HTTP DELETE request.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** DELETE; its parameters go into the query string. */
public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
