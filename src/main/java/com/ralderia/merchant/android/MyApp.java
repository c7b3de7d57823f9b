/*
 * Application class that wires app-wide services once per process. In the main process, onCreate
 * fills shared config, restores auth headers from a stored token, and chooses the stat,
 * photo-pick, push and map implementations by class name. It also registers an ActivityTracker and
 * a push listener and sets the API base URL. Other processes only run initSubProcess.
 * activityTracker is created only in the main-process branch, so exitApp, onActivityBackground and
 * getTopActivity depend on that path having run.
 */
package com.ralderia.merchant.android;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;

import com.android.base.BaseApp;
import com.android.base.app.BaseActivity;
import com.android.base.photo_pick.PhotoPickProxy;
import com.android.base.user.UserInfo;
import com.ralderia.android.Constants;

import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ActivityTracker;
import unnamed.ApiConfig;
import unnamed.AppInfoUtil;
import unnamed.HttpConfig;
import unnamed.MapUtil;
import unnamed.PushManager2;
import unnamed.PushNotifier;
import unnamed.StatManager;
import unnamed.StringUtil;

public class MyApp extends BaseApp{
    PushNotifier pushHelper;
    ActivityTracker activityTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        if(isMainProcess()){
            Constants.MAIN_PACKAGE_NAME=getApplicationInfo().packageName;
            ApiConfig.ICON_RES=R.drawable.ic_launcher;
            ApiConfig.APP_NAME_RES=R.string.app_main_name;
            ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).
                    setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
            appEnv.init(this,"RELEASE");
            String token=UserInfo.findToken(this);
            String userId=UserInfo.findUserId(this);
            // Headers are set only when a token is stored; with none, requests go out without
            // them.
            if(!StringUtil.isEmpty(token)){
                HttpConfig.setAuthHeaders(token,userId);
            }
            String channelName=AppInfoUtil.getMetaValue(this,"CHANNEL");
            //set platform
            StatManager.initStatUtil("com.android.library.stat.umeng.UmengUtil");
            StatManager.getStatUtil().initStat(this,appEnv.appKey,channelName);

            PhotoPickProxy.setImplClassName("me.iwf.photopicker.PhotoPickerUtil");
            PushManager2.initPushUtil("com.android.base.push.getui.GePushUtil");
            MapUtil.initMapUtil("com.android.map.amap.AMapUtil");
            //注册程序可视度的监听
            activityTracker=new ActivityTracker();
            registerActivityLifecycleCallbacks(activityTracker);
            //设置推送的
            pushHelper=new PushNotifier(this);
            PushManager2.setListener(pushHelper);
            // The base URL comes from the system property merchant.baseUrl, falling back to the
            // built-in default.
            ApiConfig.BASE_URL=System.getProperty("merchant.baseUrl","https://api.app.example/api");
        }else{
            initSubProcess(this);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files can load during onCreate.
        MultiDex.install(base);
    }

    /**
     * Clears the tracker only when the top activity is a BaseActivity that reports itself alive;
     * otherwise nothing happens.
     */
    @Override
    public void exitApp() {
        Activity activity= getTopActivity();
        if (activity!=null&&activity instanceof BaseActivity
                &&((BaseActivity)activity).isAlive()){
            onActivityBackground(activity);
        }
    }

    public void onActivityBackground(Activity activity){
        activityTracker.clear();
    }

    public Activity getTopActivity(){
        return activityTracker.getTopActivity();
    }

}
