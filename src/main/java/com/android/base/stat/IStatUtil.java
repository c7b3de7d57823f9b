/*
 * Analytics contract: initStat takes the application, app mode and channel, trackEvent records an
 * event ID with optional labels, and trackPageStart/trackPageEnd mark when an activity's page
 * (optionally named) begins and ends.
 */
package com.android.base.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.android.base.AppMode;
import com.android.base.INoObscure;

/**
 * 统计
 */
public interface IStatUtil extends INoObscure {

    void initStat(Application application, AppMode mode, String channel);

    void trackEvent(Context context, String eventId);

    void trackEvent(Context context, String eventId, String... labels);

    void trackPageStart(Activity activity);

    void trackPageStart(Activity activity, String name);

    void trackPageEnd(Activity activity);

    void trackPageEnd(Activity activity, String name);
}
