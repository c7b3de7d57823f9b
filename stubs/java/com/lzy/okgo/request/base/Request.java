// Stands in for the OkGo HTTP library (not served by any registry): the base of all requests.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * One HTTP request. T is what the callback converts the response to; R is the concrete request
 * type, returned by the chained setters.
 */
public abstract class Request<T, R extends Request> {

    private static Handler mainHandler;

    protected final String url;
    protected final String method;
    protected Object tag;
    // Kept as set; this stand-in has no cache, so the key is not read and every call goes to the network.
    protected String cacheKey;
    protected CacheMode cacheMode;
    /** Parameters in the order given; a later value replaces an earlier one of the same key. */
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** A null value is not sent. Callers pass no flag (or an empty one); a value always replaces. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, long value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                params(e.getKey(), e.getValue(), isReplace);
            }
        }
        return (R) this;
    }

    /** The body to send, or null for a request whose parameters go into the query string. */
    protected RequestBody generateRequestBody() {
        return null;
    }

    private okhttp3.Request generateRequest() {
        HttpUrl httpUrl = HttpUrl.get(url);
        RequestBody body = generateRequestBody();
        if (body == null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
            httpUrl = urlBuilder.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).method(method, body).tag(tag);
        HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Runs the request: callback.onStart here, the call and callback.convertResponse on a background
     * thread, then onSuccess or onError and onFinish on the main thread. A call that fails without a
     * response is tried again up to OkGo's retry count; an HTTP status outside 2xx is an error.
     */
    public void execute(AbsCallback<T> callback) {
        callback.onStart(this);
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliver(null, callback, new Response<T>(null, e, null));
            return;
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        OkGo.getInstance().addCall(call);
        call.enqueue(new Execution(callback));
    }

    private class Execution implements Callback {

        private final AbsCallback<T> callback;
        private int retried;

        Execution(AbsCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (!call.isCanceled() && retried < OkGo.getInstance().getRetryCount()) {
                retried++;
                Call retry = call.clone();
                OkGo.getInstance().addCall(retry);
                OkGo.getInstance().removeCall(call);
                retry.enqueue(this);
                return;
            }
            deliver(call, callback, new Response<T>(null, e, null));
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                if (!response.isSuccessful()) {
                    deliver(call, callback, new Response<T>(null,
                            new IOException("HTTP " + response.code() + " " + response.message()), response));
                    return;
                }
                T body = callback.convertResponse(response);
                deliver(call, callback, new Response<>(body, null, response));
            } catch (Throwable t) {
                deliver(call, callback, new Response<T>(null, t, response));
            } finally {
                response.close();
            }
        }
    }

    private static <T> void deliver(final Call call, final AbsCallback<T> callback, final Response<T> response) {
        mainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (call != null) {
                    OkGo.getInstance().removeCall(call);
                    if (call.isCanceled()) {
                        return;
                    }
                }
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
