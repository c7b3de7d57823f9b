// Stands in for the OkGo HTTP library (not served by any registry): turns an HTTP response into T.
package com.lzy.okgo.convert;

public interface Converter<T> {

    /** Called on the background thread that ran the call. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
