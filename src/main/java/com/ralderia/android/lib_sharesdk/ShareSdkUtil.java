/*
 * Relays share outcomes from the share library's platform callbacks to a StatCallback, passing on
 * only the platform name. Each callback does nothing while the listener field is null.
 */
package com.ralderia.android.lib_sharesdk;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.android.base.share.IShareUtil;

import java.util.HashMap;

import unnamed.StatCallback;

public class ShareSdkUtil implements PlatformActionListener, IShareUtil {
    StatCallback listener;

    /**
     * The action code and result map are dropped; the listener only learns which platform
     * finished.
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if (listener != null) listener.onSuccess(platform.getName());
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        if (listener != null) listener.onError(platform.getName());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (listener != null) listener.onCancel(platform.getName());
    }

}
