/*
 * Runs the same setup for every activity. onCreate locks portrait, clears the window background,
 * drops the title, caches the stat flag and optionally joins the event bus, all before calling
 * super. The first onResume that finds the static BaseApp.sdkInitialized false runs initApp. That
 * means config, push, map and HTTP setup happen once, whichever subclass resumes first. onDestroy
 * undoes whatever event bus registration onCreate made.
 */
package com.android.base.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.android.base.BaseApp;
import com.android.base.map.IMapUtil;
import com.android.base.push.IPushUtil;
import com.android.base.stat.IStatUtil;

import org.greenrobot.eventbus.EventBus;

import unnamed.MapUtil;
import unnamed.HttpConfig;
import unnamed.PushManager2;
import unnamed.StatManager;
import unnamed.AppInfoUtil;

/**
 * Base activity for the app. It locks the screen to portrait and hides the title bar. It registers
 * with EventBus.getDefault() only when a subclass asks, and reports page start and end to statUtil.
 */
public abstract class BaseActivity extends Activity {
    protected IStatUtil statUtil = StatManager.getStatUtil();
    boolean statEnabled = true;
    /**
     * Holds what shouldRegisterEventBus returned during onCreate, so onDestroy unregisters only an
     * object that was asked to register.
     */
    private boolean eventBusRegistered = false;

    protected boolean shouldRegisterEventBus() {
        return false;
    }

    protected boolean isStatEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    private void unregisterEventBus() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void registerEventBus() {
        eventBusRegistered = shouldRegisterEventBus();
        if (eventBusRegistered) {
            // register is called only when isRegistered reports false, so a second call does not repeat it.
            boolean hasRegistered = EventBus.getDefault().isRegistered(this);
            if (!hasRegistered) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // lockPortrait calls setRequestedOrientation only when the current request is not already
        // portrait, and that call uses up the single request the override allows. If the activity
        // is already portrait, no request is made, orientationLocked stays false, and the next
        // call from a subclass still applies.
        lockPortrait();
        this.getWindow().setBackgroundDrawable(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Read once here, and onResume and onPause use this cached value, so a later change in
        // isStatEnabled's result has no effect.
        statEnabled = isStatEnabled();
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    private boolean orientationLocked = false;

    /**
     * Attaches the app config to both the application and this activity and reads the CHANNEL meta
     * value. It then initializes push with both contexts, and the map util with both contexts when
     * MapUtil returns one. HttpConfig goes last.
     */
    private void initApp() {
        BaseApp app = (BaseApp) getApplication();
        app.appConfig.attach(app);
        app.appConfig.attach(this);

        String channel = AppInfoUtil.getMetaValue(this,"CHANNEL");

        IPushUtil pushUtil = PushManager2.getPushUtil();
        pushUtil.initPush(getApplication(),app.appConfig.sdkParam,channel);
        pushUtil.initPush(this,app.appConfig.sdkParam,channel);

        IMapUtil mapUtil = MapUtil.getMapUtil();
        if(mapUtil!=null){
            mapUtil.initMap(getApplication(),app.appConfig.sdkParam,channel);
            mapUtil.initMap(this,app.appConfig.sdkParam,channel);
        }

        HttpConfig.init(getApplication(),shouldInitSdk());
    }

    private void lockPortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    // Only the first requested orientation is applied.
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (!orientationLocked) {
            super.setRequestedOrientation(requestedOrientation);
            orientationLocked = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only after initApp returns, so if initApp throws, the flag stays false
        // and the next resume of any BaseActivity tries again.
        if (!BaseApp.sdkInitialized) {
            initApp();
            BaseApp.sdkInitialized = true;
        }
        if (statEnabled && statUtil != null) {
            statUtil.trackPageStart(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (statEnabled && statUtil != null) {
            statUtil.trackPageEnd(this);
        }
    }

    public boolean isAlive() {
        // isDestroyed exists only from API 17, so older devices are checked for isFinishing alone.
        return (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed()));
    }

    // Resets the configuration to defaults so system font scaling is ignored.
    @Override
    public Resources getResources() {
        // Runs on every call, so each lookup through this method reapplies the default
        // configuration.
        Resources resources = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        resources.updateConfiguration(config,resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Passed to HttpConfig.init inside initApp; because initApp runs once per process, only the
     * answer of the activity that resumes first is used.
     */
    public boolean shouldInitSdk(){
        return true;
    }
}
