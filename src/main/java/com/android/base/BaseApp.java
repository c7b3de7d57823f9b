package com.android.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.android.base.map.IMapUtil;

import java.util.List;

import unnamed.ApiConfig;
import unnamed.AppInfoUtil;
import unnamed.MapUtil;

/**
 * Base Application. It holds the app's environment (appEnv), the parameter handed to the SDKs
 * (appConfig), the API settings (apiConfig) and the start-up steps that need runtime permissions
 * (initializer).
 */
public abstract class BaseApp extends Application {

    /**
     * Set by the first resumed BaseActivity once the SDKs are initialised, so that happens once per
     * process.
     */
    public static boolean sdkInitialized = false;

    public final ApiConfig apiConfig = new ApiConfig();
    public final AppEnv appEnv = new AppEnv();
    public final AppConfig appConfig = new AppConfig();
    public final Initializer initializer = new Initializer();

    /**
     * The environment the app runs in, chosen by name in onCreate, e.g. init(app, "RELEASE").
     */
    public static class AppEnv {
        /**
         * The mode, handed as the key to the statistics SDK.
         */
        public AppMode appKey;

        /**
         * Sets the mode from its name and passes it on to the API settings.
         *
         * @throws IllegalArgumentException if modeName is not an AppMode name
         */
        public void init(Application app, String modeName) {
            appKey = AppMode.valueOf(modeName);
            ((BaseApp) app).apiConfig.appMode = appKey;
        }
    }

    /**
     * The parameter the push and map SDKs are initialised with.
     */
    public static class AppConfig {
        public AppMode sdkParam;

        /**
         * Takes the SDK parameter from the app's environment.
         */
        public void attach(Application app) {
            sdkParam = ((BaseApp) app).appEnv.appKey;
        }

        public void attach(Activity activity) {
            attach(activity.getApplication());
        }
    }

    /**
     * Start-up steps that can only run once the runtime permissions are granted: the map SDK,
     * which needs the location permission.
     */
    public static class Initializer {
        public void init(Application app) {
            IMapUtil mapUtil = MapUtil.getMapUtil();
            if (mapUtil != null) {
                mapUtil.initMap(app, ((BaseApp) app).appConfig.sdkParam, AppInfoUtil.getMetaValue(app, "CHANNEL"));
            }
        }

        public void init(Activity activity) {
            IMapUtil mapUtil = MapUtil.getMapUtil();
            if (mapUtil != null) {
                BaseApp app = (BaseApp) activity.getApplication();
                mapUtil.initMap(activity, app.appConfig.sdkParam, AppInfoUtil.getMetaValue(activity, "CHANNEL"));
            }
        }
    }

    /**
     * Whether an activity of this class is the top or the root of one of the app's tasks.
     */
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks;
        try {
            tasks = am.getRunningTasks(Integer.MAX_VALUE);
        } catch (SecurityException e) {
            return false;
        }
        if (tasks == null) {
            return false;
        }
        String name = activityClass.getName();
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity != null && name.equals(task.topActivity.getClassName()))
                    || (task.baseActivity != null && name.equals(task.baseActivity.getClassName()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called when a request that is not silent finishes. The base app shows no app-wide loading
     * view, so there is nothing to hide here; an app that shows one hides it in an override.
     */
    public void hideLoading() {
    }

    /**
     * Whether this is the app's main process, whose name is the package name. When the process
     * name cannot be read, the process counts as the main one.
     */
    public boolean isMainProcess() {
        String processName = currentProcessName();
        return processName == null || processName.equals(getPackageName());
    }

    private String currentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Start-up for processes other than the main one (e.g. an SDK's service process). The base
     * needs nothing there; subclasses add what such a process uses.
     */
    protected void initSubProcess(Context context) {
    }

    /**
     * Leaves the app; each app decides what that means for its activities.
     */
    public abstract void exitApp();
}
