/*
 * Base OkGo callback that parses a response body into T through JsonConverter and turns failures
 * into messages for the user. convertResponse reads T from the subclass's type argument, so
 * callers extend it with a concrete type, e.g. new JsonCallback<Foo>(context) { ... }. Envelopes
 * the converter rejects reach onError as SimpleNetException and go on to the overridable
 * onFailure. onRequestFinished clears JsonModelFactory's shared instance and hides the loading
 * indicator unless isSilent returns true.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.android.base.BaseApp;
import com.android.base.model.SimpleNetException;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class JsonCallback<T> extends AbsCallback<T> {
    private Type resultType;

    private Class<T> resultClass;

    public JsonCallback(Context context) {
        super(context);
        mContext = context.getApplicationContext();
    }

    /**
     * Subclasses return true to stop onRequestFinished from hiding the loading indicator.
     */
    public boolean isSilent() {
        return false;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);

    }

    @Override
    public void onSuccess(Response<T> response) {
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        // The resolved type is cached in resultType, so the generic lookup runs only on the first
        // response.
        if (resultType == null) {
            if (resultClass != null)
                return new JsonConverter<>(resultClass).convertResponse(response);

            Type genType = getClass().getGenericSuperclass();
            // Throws ClassCastException unless this callback is a subclass with a concrete type
            // argument.
            resultType = ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return (new JsonConverter<T>(resultType)).convertResponse(response);
    }

    public void onFailure(int errcode, String msg) {
        ToastUtil.show(mContext, msg, 1);
    }

    @Override
    public void onError(Response<T> response) {
        // A failure the server reported goes on to onFailure with its code and message.
        if (response.getException() instanceof SimpleNetException) {
            SimpleNetException failure = (SimpleNetException) response.getException();
            onFailure(failure.code, failure.message);
            return;
        }
        // Any other failure (no connection, a timeout, an answer that can't be read) is logged
        // with its cause and told to the user.
        Log.e("JsonCallback", "request failed", response.getException());
        ToastUtil.show(mContext, "网络请求失败", 1);
    }

    public void onRequestFinished() {
        JsonModelFactory.getInstance().clear();
        if (!isSilent()) {
            BaseApp app = (BaseApp) mContext.getApplicationContext();
            app.hideLoading();
        }
    }

}
