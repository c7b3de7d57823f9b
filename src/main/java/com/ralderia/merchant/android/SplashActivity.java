/*
 * Runs the startup chain on the first resume: a server version check picks a forced update popup,
 * an optional one, or the permission request inherited from PermissActity. Granted permissions run
 * the application initializer and fetch a config text, which is copied by reflection into matching
 * static fields of Constants; a half-second countdown then opens the home screen. Version-check
 * errors let startup continue, while config errors retry once and then stop with an error popup.
 * startupStarted keeps the chain from rerunning, and adClicked with pendingNavigation hold back
 * home while a banner page is open.
 */
package com.ralderia.merchant.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.android.base.BaseApp;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.app.CommonDialogFragment;
import com.android.base.app.WebFragment;
import com.android.base.model.CommonResponse;
import com.android.base.stat.IStatUtil;
import com.android.base.widget.CommonViewFlipper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.ralderia.android.Constants;
import com.ralderia.merchant.android.home.HomeActivity1;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Iterator;
import java.util.Timer;

import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.DualTipPopup;
import unnamed.JsonCallback;
import unnamed.StatManager;
import unnamed.StringUtil;
import unnamed.TextTipPopup;
import unnamed.ToastUtil;
import unnamed.TipPopup;

/**
 * 启动页面：检查更新、拉取配置后进入首页
 */
public class SplashActivity extends PermissActity implements View.OnClickListener, TipPopup.ActionCallback,
        DualTipPopup.DualActionCallback, CommonDialogFragment.ButtonClickListener,
        CommonViewFlipper.OnSlideChildClickListener, PermissActity.PermissionCallback {

    /**
     * Static, so it outlives a single instance and is reset in onCreate. Starting at 1, each
     * denial with a value of 3 or less increments it and asks again: denials at 1, 2 and 3
     * re-request, and the fourth denial (value 4) gives up.
     */
    private static int permissionRetryCount = 1;

    /**
     * Starts at 1 and each failed config request increments it before the check against 3: the
     * first failure makes it 2 and retries, the second makes it 3 and shows the error. It is never
     * reset, so a later rerun of the chain shows the error on its first failure.
     */
    private int configRetryCount = 1;

    private boolean navigationEnabled = true;

    /**
     * Set when a banner is tapped and cleared on every resume, so it is true only while the banner
     * page covers this activity.
     */
    private boolean adClicked = false;

    /**
     * Holds the home navigation when the countdown ends under a banner page; onResume runs it once
     * and clears it first so it cannot run twice.
     */
    private Runnable pendingNavigation = null;

    private boolean startupStarted = false;

    Timer timer;

    /**
     * Cancelled in onDestroy so its onFinish cannot open home after this activity is gone.
     */
    SplashTimer countdown;

    /**
     * Zero until the first back press, which makes that first press always show the hint.
     */
    private long lastBackPressTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static counter would otherwise keep denials from an earlier instance in the same
        // process.
        permissionRetryCount = 1;
        // A launcher MAIN intent reaching a non-root instance means the app's task already exists;
        // finishing returns to it without a second startup chain.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Set only after the early finish check, so a finishing instance never inflates the
        // layout.
        setContentView(R.layout.splash_view);
    }

    @Override
    public void onResume() {
        super.onResume();
        adClicked = false;
        // A deferred home navigation takes priority, and the return stops the startup check from
        // running on that same resume.
        if (pendingNavigation != null) {
            Runnable navigation = pendingNavigation;
            pendingNavigation = null;
            navigation.run();
            return;
        }
        // Runs on the first resume only. The version check starts the chain: update check, then
        // permissions, then config, then countdown, then home.
        if (!startupStarted) {
            startupStarted = true;
            checkForUpdate();
        }
    }

    @Override
    public void onPermissionsGranted() {
        // The initializer runs on the application and then on this activity before the config
        // request, which is reached only through this callback.
        BaseApp app = (BaseApp) getApplication();
        app.initializer.init(app);
        app.initializer.init(this);
        fetchConfig();
    }

    private void checkForUpdate() {
        if (!isAlive()) {
            return;
        }
        // NO_CACHE makes every launch ask the server. Both onError and onFailure go on to the
        // permission step, so an unreachable server never blocks startup.
        GetRequest<CommonResponse<VersionResult>> request = OkGo.<CommonResponse<VersionResult>>get(ApiConfig.BASE_URL + "/system/checkupdate").tag(this);
        request.cacheKey("checkupdate").cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<CommonResponse<VersionResult>>(this) {
            @Override
            public void onSuccess(Response<CommonResponse<VersionResult>> response) {
                if (!isAlive() || response == null) {
                    return;
                }
                VersionResult data = response.body().data;
                // A null data object is passed on; handleVersionResult treats it like a failed
                // check and continues.
                handleVersionResult(data);
            }

            @Override
            public void onError(Response<CommonResponse<VersionResult>> response) {
                if (!isAlive()) {
                    return;
                }
                lockPortrait();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int responseCode, String msg){
                if (!isAlive()) {
                    return;
                }
                lockPortrait();
            }

            @Override
            public boolean isSilent() {
                return true;
            }
        });
    }

    /**
     * Zero or negative codes, or a minimum above the latest, are treated as unusable and startup
     * continues. With the installed code of 6: min 7 and latest 9 gives 6 < 7, a forced update
     * popup; min 5 and latest 8 gives 5 ≤ 6 < 8, an optional update; min 5 and latest 6 continues.
     */
    private void handleVersionResult(VersionResult info) {
        if (info == null) {
            lockPortrait();
        } else {
            long minCode = info.getMinVersionCode();
            long curCode = info.getVersionCode();
            if (minCode <= 0 || curCode <= 0) {
                lockPortrait();
                return;
            }
            // 当前安装包的版本号
            long localVersionCode = 6;
            if (minCode > curCode) {
                lockPortrait();
            } else if (localVersionCode < minCode) {
                showUpdateDialog(info.getUrl());
            } else if (localVersionCode >= minCode && localVersionCode < curCode) {
                // The URL rides on the popup's tag: the left button ("取消") goes to onLeftAction
                // and continues, and the right button goes to onRightAction and downloads.
                DualTipPopup dualTipPopup = new DualTipPopup();
                dualTipPopup.setTag(info.getUrl());
                dualTipPopup.setup(this.getWindow().getDecorView(), this, "是否更新最新版本？", "取消", "更新", this);
                dualTipPopup.show();
            } else {
                lockPortrait();
            }
        }
    }

    private void showUpdateDialog(String url) {
        // A single-button popup whose action arrives at onAction, which opens the download page
        // and finishes, so startup never continues from here.
        TipPopup tipPopup = new TipPopup();
        tipPopup.setTag(url);
        tipPopup.setup(this.getWindow().getDecorView(), this, "更新最新版本？", "更新", this);
        tipPopup.show();
    }

    /**
     * An empty URL is replaced by the fixed download page, and that page is also tried if starting
     * the first view intent throws. The activity finishes after either attempt.
     */
    private void openDownloadPage(String url) {
        ToastUtil.show(this, "版本太低，请更新至最新版本", Toast.LENGTH_LONG);
        try {
            if (StringUtil.isEmpty(url)) {
                url = "http://www.shopapp.example/download/merchant/";
            }
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        } catch (Exception ex) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("http://www.shopapp.example/download/merchant/");
            intent.setData(content_url);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onRightAction(Object tag) {
        // A missing or non-string tag finishes the app without opening any page.
        if (tag != null && tag instanceof String)
            openDownloadPage((String) tag);
        else
            finish();
    }

    @Override
    public void onLeftAction(Object tag) {
        lockPortrait();
    }

    @Override
    public void onAction(Object tag) {
        // A missing or non-string tag becomes an empty string, which openDownloadPage turns into
        // the fixed download page.
        openDownloadPage(tag != null && tag instanceof String ? (String) tag : "");
    }

    @Override
    public void onBackPressed() {
        // Two presses at most 2000 ms apart send the task to the background: a press at t followed
        // by one at t+1500 moves it back, while one at t+2500 only shows the hint again and
        // restarts the window. If moveTaskToBack returns false, the home screen is started
        // instead.
        if (lastBackPressTime > 0 && System.currentTimeMillis() - lastBackPressTime <= 2000) {
            // 移动到后台而不退出程序，软件不会被重新创建，达到保存软件状态目的
            if (!moveTaskToBack(true)) initApp();
        } else {
            try {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            } catch (Throwable t) {

            }
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * 返回手机桌面
     */
    private void initApp() {
        // 通过Intent启动方式去启动Home到手机桌面
        Intent i = new Intent(Intent.ACTION_MAIN);
        // FLAG_ACTIVITY_NEW_TASK lets the launcher start in its own task rather than this one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
    }

    private void lockPortrait() {
        // Only asks for permissions, with this activity receiving the result in
        // onPermissionsGranted or onPermissionsDenied; every branch of the version check that does
        // not show an update goes through here.
        checkPermissions(this);
    }

    private void fetchConfig() {
        if (!isAlive()) {
            return;
        }
        // Errors and failures share one retry rule: the second failed request shows the error
        // popup instead of asking again.
        GetRequest<CommonResponse<ConfigResult>> request = OkGo.<CommonResponse<ConfigResult>>get(ApiConfig.BASE_URL + "/app/getConfigInfoTwo").tag(this);
        request.cacheKey("getConfigInfoTwo").cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<CommonResponse<ConfigResult>>(this) {
            @Override
            public void onSuccess(Response<CommonResponse<ConfigResult>> response) {
                if (!isAlive() || response == null) {
                    return;
                }
                ConfigResult result = response.body().data;
                // A null data object reaches applyConfig, which shows the error popup.
                applyConfig(result);
            }

            @Override
            public void onError(Response<CommonResponse<ConfigResult>> response) {
                if (!isAlive()) {
                    return;
                }
                configRetryCount++;
                if (configRetryCount >= 3) {
                    showConfigError();
                } else {
                    fetchConfig();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int responseCode, String msg){
                if (!isAlive()) {
                    return;
                }
                configRetryCount++;
                if (configRetryCount >= 3) {
                    showConfigError();
                } else {
                    fetchConfig();
                }
            }

            @Override
            public boolean isSilent() {
                return true;
            }
        });
    }

    private void showConfigError() {
        // Lets the next resume (the user reopening the app) run the startup chain again.
        startupStarted = false;
        TextTipPopup textTipPopup = new TextTipPopup();
        // The popup gets an empty second text and a null callback, so nothing in this class
        // resumes startup from it.
        textTipPopup.setup(this.getWindow().getDecorView(), this, "获取基本信息错误，请重新打开！", "", null);
        textTipPopup.show();
    }

    private void applyConfig(ConfigResult info) {
        if (info == null) {
            showConfigError();
            return;
        }
        try {
            // The server text is a list of JSON members without braces. For example,
            // "pagesize":"20","debug":"true" is wrapped into an object, and a field named PageSize
            // receives 20 while one named DEBUG receives true.
            String jsonStr = "{" + info.getConfigInfo() + "}";
            JSONObject json = new JSONObject(jsonStr);
            Iterator<String> iterator = json.keys();
            // The instance is passed to Field.set, which ignores it for static fields, but
            // Constants still needs a no-argument constructor reachable here.
            Object o = Constants.class.newInstance();
            Field[] fields = Constants.class.getFields();
            while (iterator.hasNext()) {
                String fieldName = iterator.next();
                // getString turns numeric or boolean JSON values into text, so every value arrives
                // as a string and is parsed per field type below.
                String fieldValue = json.getString(fieldName);
                for (int i = 0; i < fields.length; i++) {
                    Field field = fields[i];
                    // Names match case-insensitively, so one key can set several fields whose
                    // names differ only in case.
                    if (!field.getName().equalsIgnoreCase(fieldName)) {
                        continue;
                    }
                    // 只写入 public static 且非 final 的字段
                    if ((Modifier.PUBLIC | Modifier.STATIC) == field.getModifiers()) {
                        // Types other than int, boolean and String are left untouched. A value
                        // that does not parse as an integer throws, and the catch below turns it
                        // into the error popup.
                        if (field.getType().getName().indexOf("int") != -1) {
                            field.set(o, Integer.valueOf(fieldValue));
                        } else if (field.getType().getName().indexOf("boolean") != -1) {
                            field.set(o, Boolean.valueOf(fieldValue));
                        } else if (field.getType().getName().indexOf("String") != -1) {
                            field.set(o, String.valueOf(fieldValue));
                        }
                    }
                }
            }
            // The countdown starts only after every key was applied without a throw.
            startCountdown();
        } catch (Throwable err) {
            showConfigError();
            err.printStackTrace();
        }

    }

    @Override
    public void onPermissionsDenied() {
        // See permissionRetryCount: giving up shows a toast and finishes 300 ms later.
        if (permissionRetryCount > 3) {
            ToastUtil.show(this, "权限不够哦，请重新打开！", Toast.LENGTH_LONG);
            finishDelayed();
        } else {
            permissionRetryCount++;
            checkPermissions(this);
        }

    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        if (countdown != null) {
            countdown.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onSlideChildClick(View v, int position) {
        adClicked = true;
        // The tapped view's view_tag1 tag must hold a LinkInfo. adClicked is set before the page
        // opens so that a countdown ending meanwhile is deferred.
        openBanner((LinkInfo) v.getTag(R.id.view_tag1));

        IStatUtil statUtil = StatManager.getStatUtil();
        if (statUtil != null) {
            // Logs the slide position and the view id when a stat utility is configured; otherwise
            // nothing is logged.
            statUtil.trackEvent(v.getContext(), "splash", "position", String.valueOf(position), "splash_id", String.valueOf(v.getId()));
        }
    }

    private void openBanner(LinkInfo info) {
        // Opens a WebFragment with the banner's URL and title.
        BaseFragmentActivity.startFragment(this, WebFragment.class,
                WebFragment.buildArgs(info.linkUrl, info.title));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    private void openHome() {
        Intent homeIntent = new Intent(this, HomeActivity1.class);
        // Copies the launch intent's extras so data given to this screen reaches the home
        // activity. finish keeps Back from returning here.
        homeIntent.putExtras(getIntent());
        startActivity(homeIntent);
        finish();
    }


    @Override
    public void onButtonClick(int requestCode) {
        // Only request code 109 closes this screen; other codes are ignored.
        if (requestCode == 109) {
            finish();
        }
    }

    /**
     * 倒计时类
     */
    class SplashTimer extends CountDownTimer {
        // 倒计时
        public SplashTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A banner page is open, so home waits until the user returns and onResume runs this
            // runnable.
            if (adClicked) {
                pendingNavigation = new Runnable() {
                    @Override
                    public void run() {
                        openHome();
                    }
                };
            } else {
                openHome();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    private void startCountdown() {
        // The total of 500 ms is below the 1000 ms interval, so onFinish comes about half a second
        // after start.
        countdown = new SplashTimer(500, 1000);
        countdown.start();
    }

    private void finishDelayed() {
        // Finishes 300 ms after posting to the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                Activity activity = SplashActivity.this;
                if (activity != null) {
                    activity.finish();
                }
            }
        }, 300);
    }

    @Override
    public Resources getResources() {
        // Each call resets the resources' configuration to Configuration defaults, fontScale 1.0
        // among them, so the system font-size setting does not scale this screen's text.
        final Resources res = super.getResources();
        final Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Gson model for a banner link; instances are read back from a slide view's view_tag1 tag.
     */
    public static class LinkInfo {

        @SerializedName("linkUrl")
        @Expose
        public String linkUrl;

        @SerializedName("title")
        @Expose
        public String title;

    }
}
