package unnamed;

import android.app.Activity;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat settings for the callback activity: the app id to register, and what to do with the auth
 * and share results it receives.
 */
public class WxConfig {

    private final AppInfo appInfo;

    public WxConfig(String appId) {
        this.appInfo = new AppInfo(appId);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    /**
     * Hands the auth code to WeChatLogin as a WxLoginEvent. A null code (refused or failed) is not
     * passed on.
     */
    public void onAuthResult(Activity activity, String code) {
        if (code == null) {
            ToastUtil.show(activity, "微信授权失败", Toast.LENGTH_SHORT);
            return;
        }
        WxLoginEvent event = new WxLoginEvent();
        event.code = code;
        EventBus.getDefault().post(event);
    }

    public void onShareResult(Activity activity, boolean success) {
        ToastUtil.show(activity, success ? "分享成功" : "分享失败", Toast.LENGTH_SHORT);
    }

    public static class AppInfo {
        private final String appId;

        public AppInfo(String appId) {
            this.appId = appId;
        }

        public String getAppId() {
            return appId;
        }
    }
}
