/*
 * Tests logging in with WeChat. A WeChat test server is started once for the class, and its
 * registered app id and secret go into the backend's config. startWeChatLogin installs a package
 * named com.tencent.mm, opens the SMS login screen and taps its WeChat icon. weChatAnswers builds
 * the SendAuth response WeChat would send and addresses it to WXEntryActivity, returning the start
 * intent the tests then run. The tests cover a new user who binds a phone by SMS code, a code the
 * server refuses, and a device without WeChat.
 */
package com.ralderia.merchant.android.login;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.android.base.user.UserInfo;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.wechat.WeChatServer;

/**
 * Logging in with WeChat from LoginSMSFragment's WeChat icon: WeChat's answer comes back to
 * WXEntryActivity, the code is traded on the WeChat stand-in, and a new user binds a phone.
 */
public class WeChatLoginTest extends BackendTestCase {

    private static WeChatServer weChat;
    private static WeChatServer.App app;

    @BeforeClass
    public static void startServers() {
        weChat = WeChatServer.start(0);
        // Published as a system property before any screen opens.
        System.setProperty("wechat.baseUrl", weChat.baseUrl());
        app = weChat.registerApp();
        // The backend gets the same app id and secret the WeChat server registered, so the code
        // can be traded for this app.
        server.account.setConfig("WX_APP_ID", app.appId);
        server.account.setConfig("WEIXIN_APP_SECRET", app.secret);
    }

    @AfterClass
    public static void stopServers() {
        // Stopped once, after every test in the class has run.
        weChat.stop();
    }

    /** WeChat answers the app's SendAuth request: it starts the app's entry activity with the response. */
    private static Intent weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // ERR_OK marks a successful authorization, so the entry activity goes on to use the code.
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "btk_wechat_123#";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The token key marks the bundle as a WeChat message.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application context = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addressed to this app's WXEntryActivity, with the app id in the content URI.
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + app.appId;
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        // Under Robolectric the start is recorded, not run, so the intent is taken from the queue
        // and returned for the test to build.
        return shadowOf(context).getNextStartedActivity();
    }

    /** With WeChat installed, taps the WeChat icon of the SMS login screen and returns that screen. */
    private static Activity startWeChatLogin() {
        AppTestSupport.loadConfig();
        PackageInfo weChatApp = new PackageInfo();
        weChatApp.packageName = "com.tencent.mm";
        // Installing a package named com.tencent.mm is what makes WeChat count as installed here.
        weChatApp.signatures = new Signature[]{new Signature("0123456789abcdef")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChatApp);
        Activity login = AppTestSupport.open(LoginSMSFragment.class, null);
        login.findViewById(R.id.wechat_login).performClick();
        return login;
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndIsLoggedIn() {
        Activity login = startWeChatLogin();

        String code = weChat.authorize(app.appId, weChat.user("小王"));
        // setup takes the entry activity through create, start and resume, so it handles the
        // response.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers(code)).setup();
        // The bind screen starts after the code is traded, so the test waits for it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity bind = nextStarted(login);
        // The login took its code and no longer listens: a later code starts no second login.
        LoginSMSFragment fragment = (LoginSMSFragment) login.getFragmentManager().findFragmentById(android.R.id.content);
        // The login fragment is found in android.R.id.content, and its weChatLogin listener must
        // be off the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(fragment.weChatLogin));

        List<EditText> inputs = inputs(bind);
        inputs.get(0).setText("13900000071");
        bind.findViewById(R.id.tv_send).performClick();
        // The bind screen's code is issued for the new phone and looked up under "6".
        waitFor(() -> server.lastCode("13900000071", "6") != null);
        inputs.get(1).setText(server.lastCode("13900000071", "6"));
        bind.findViewById(R.id.btn).performClick();
        waitForToast("绑定成功");
        waitFor(bind::isFinishing);
        // The token stored is the one for the merchant with the newly bound phone.
        assertEquals("Bearer " + server.account.merchant("13900000071").token, UserInfo.findToken(bind));
    }

    @Test
    public void aCodeWeChatRefusesEndsTheLoginWithAMessage() {
        Activity login = startWeChatLogin();

        try {
            String code = weChat.authorize(app.appId, weChat.user("小李"));
            // Appending "0" alters the code, so the WeChat server refuses it.
            Robolectric.buildActivity(WXEntryActivity.class, weChatAnswers(code + "0")).setup();
            waitForToast("微信登录失败");
            // peekNextStartedActivity leaves the queue as it is; nothing was started after the
            // refusal.
            assertNull(shadowOf(login).peekNextStartedActivity());
        } finally {
            // Inside finally, so the login screen is closed even when an assertion fails.
            login.finish();
        }
    }

    @Test
    public void withoutWeChatTheAppAsksToInstallIt() {
        // No WeChat package is installed in this test.
        Activity login = AppTestSupport.open(LoginSMSFragment.class, null);
        login.findViewById(R.id.wechat_login).performClick();
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        Intent market = shadowOf(login).getNextStartedActivity();
        // The app opens the market page for com.tencent.mm instead of logging in.
        assertEquals("market://details?id=com.tencent.mm", market.getDataString());
        assertNull(UserInfo.findToken(login));
    }
}
