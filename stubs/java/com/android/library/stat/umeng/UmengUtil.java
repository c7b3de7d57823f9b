// Stand-in for com.android.library.stat.umeng.UmengUtil, the Umeng analytics module that MyApp loads
// by name (Umeng is not served by any registry). Nothing is sent anywhere: every call is only
// written to the log.
package com.android.library.stat.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.base.AppMode;
import com.android.base.stat.IStatUtil;

import java.util.Arrays;

public class UmengUtil implements IStatUtil {
    private static final String TAG = "UmengUtil";

    private AppMode mode;
    private String channel;

    @Override
    public void initStat(Application application, AppMode mode, String channel) {
        this.mode = mode;
        this.channel = channel;
        Log.d(TAG, "init mode=" + mode + " channel=" + channel);
    }

    @Override
    public void trackEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    @Override
    public void trackEvent(Context context, String eventId, String... labels) {
        Log.d(TAG, "event " + eventId + " " + Arrays.toString(labels));
    }

    @Override
    public void trackPageStart(Activity activity) {
        Log.d(TAG, "page start " + activity.getClass().getSimpleName());
    }

    @Override
    public void trackPageStart(Activity activity, String name) {
        Log.d(TAG, "page start " + name);
    }

    @Override
    public void trackPageEnd(Activity activity) {
        Log.d(TAG, "page end " + activity.getClass().getSimpleName());
    }

    @Override
    public void trackPageEnd(Activity activity, String name) {
        Log.d(TAG, "page end " + name);
    }
}
