package com.android.base.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.base.AppMode;

/**
 * A push service: initialised from the Application or an Activity, then a user id is bound as the
 * device's alias and unbound again on logout.
 */
public interface IPushUtil {
    void initPush(Activity activity, AppMode mode, String appKey);

    void initPush(Application application, AppMode mode, String appKey);

    void bindId(Context context, String id);

    void unBind(Context context);
}
