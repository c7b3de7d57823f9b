package com.ralderia.merchant.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.user.UserInfo;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.ralderia.merchant.android.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

/** Logging in with an SMS code, opened the way HomeActivity1 opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginSMSFragmentTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = BackendServer.start(0);
        System.setProperty("merchant.baseUrl", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private Activity open() {
        Application app = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(BaseFragmentActivity.class,
                BaseFragmentActivity.createIntent(app, LoginSMSFragment.class, null)).setup().get();
    }

    @Test
    public void logsInWithTheCodeTheServerSent() {
        Activity activity = open();
        List<EditText> inputs = inputs(activity);
        inputs.get(1).setText(sendCode(activity, inputs, "13800000001"));

        activity.findViewById(R.id.btn).performClick();
        waitFor(activity::isFinishing);

        String token = UserInfo.findToken(activity);
        assertTrue(token, token.startsWith("Bearer "));
        assertTrue(UserInfo.findUserId(activity).length() > 0);
        assertEquals(UserInfo.findUserId(activity), PushManager.getInstance().getAlias());
        assertTrue(OkGo.getInstance().getCommonHeaders().entrySet().toString().contains("Authorization=" + token));
    }

    @Test
    public void aWrongCodeIsRefusedAndNoTokenKept() {
        Activity activity = open();
        List<EditText> inputs = inputs(activity);
        String code = sendCode(activity, inputs, "13800000002");
        inputs.get(1).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn).performClick();
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserInfo.findToken(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anEmptyPhoneSendsNothing() {
        Activity activity = open();
        activity.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.warn_mobile_null), ShadowToast.getTextOfLatestToast());
        assertNull(UserInfo.findToken(activity));
    }

    /** Types the phone, presses the captcha button and returns the code the stand-in issued. */
    private static String sendCode(Activity activity, List<EditText> inputs, String phone) {
        inputs.get(0).setText(phone);
        activity.findViewById(R.id.tv_send).performClick();
        final String[] code = new String[1];
        waitFor(() -> (code[0] = server.lastCode(phone, "5")) != null);
        return code[0];
    }

    private static List<EditText> inputs(Activity activity) {
        List<EditText> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Runs the main looper until the condition holds: the HTTP answers arrive from OkHttp's threads. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
                }
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
