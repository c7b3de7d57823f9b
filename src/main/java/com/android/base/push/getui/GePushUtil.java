/*
 * IPushUtil backed by Getui. Initializing from an Application starts the SDK and registers
 * DemoIntentService for its events. Binding stores the user's id locally and binds it as the Getui
 * alias, so that unBind can remove it later.
 */
package com.android.base.push.getui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.android.base.AppMode;
import com.android.base.push.IPushUtil;
import com.android.base.user.UserInfo;
import com.igexin.sdk.PushManager;

import unnamed.StringUtil;

/**
 * 个推的具体实现类
 */
public class GePushUtil implements IPushUtil {

    /**
     * Does nothing; the SDK is started only through the Application overload.
     */
    @Override
    public void initPush(Activity activity, AppMode mode, String appKey) {

    }

    @Override
    public void initPush(Application application, AppMode mode, String appKey) {
        // Uses the application context, and initializes the SDK before the intent service is
        // registered.
        PushManager.getInstance().initialize(application.getApplicationContext(), DemoPushService.class);
        // 注册接收消息的服务
        PushManager.getInstance().registerPushIntentService(application.getApplicationContext(), DemoIntentService.class);

    }

    @Override
    public void bindId(Context context, String id) {
        Log.e("ttt", "  ge push  go to bind id:"+id);
        // The id is saved whatever the bind result is; that result is only logged.
        UserInfo.savePushId(context, id);
        Log.e("ttt", "  ge push  bind ,result :"+PushManager.getInstance().bindAlias(context, id));
    }

    @Override
    public void unBind(Context context) {
        // Does nothing when no id is stored. Otherwise the stored id is unbound and then cleared,
        // so a second call does nothing.
        if (! StringUtil.isEmpty(UserInfo.findPushId(context))) {
            PushManager.getInstance().unBindAlias(context, UserInfo.findPushId(context), false);
            UserInfo.clearPushId(context);
        }
    }
}
