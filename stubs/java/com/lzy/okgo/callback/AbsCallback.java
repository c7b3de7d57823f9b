// Stands in for the OkGo HTTP library (not served by any registry): the base of request callbacks.
package com.lzy.okgo.callback;

import android.content.Context;

import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * onStart runs on the thread that called execute; convertResponse on the background thread of the
 * call; onSuccess or onError, then onFinish, on the Android main thread.
 */
public abstract class AbsCallback<T> implements Converter<T> {

    protected Context mContext;

    public AbsCallback(Context context) {
        mContext = context;
    }

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }
}
