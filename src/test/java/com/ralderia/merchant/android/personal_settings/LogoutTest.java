/*
 * Signs a merchant in, presses SetUpFragment's button and checks every trace of the session is
 * gone: the stored token, any Authorization entry among OkGo's common headers and the push alias.
 * A listener on EventBus's default bus must also have received exactly one LogoutEvent, and the
 * settings screen must be finishing. The listener is registered before the click and unregistered
 * in a finally block.
 */
package com.ralderia.merchant.android.personal_settings;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.base.user.UserInfo;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import standin.backend.BackendServer;
import unnamed.LogoutEvent;

/** Logging out with SetUpFragment's button (MyBusinessFragment's "设置" opens it). */
public class LogoutTest extends BackendTestCase {

    /** Counts the LogoutEvents posted on the app's bus. */
    public static class LogoutListener {
        int logouts;

        @Subscribe
        public void onEvent(LogoutEvent event) {
            // EventBus's default POSTING mode delivers on the posting thread, so the count can be
            // checked right after the click.
            logouts++;
        }
    }

    @Test
    public void theButtonClearsTheSessionAndUnbindsPush() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13900000061");
        // Precondition: signing in bound the push alias to the merchant's user id.
        assertEquals(String.valueOf(merchant.userId), PushManager.getInstance().getAlias());
        LogoutListener listener = new LogoutListener();
        EventBus.getDefault().register(listener);
        try {
            Activity activity = AppTestSupport.open(SetUpFragment.class, null);
            activity.findViewById(R.id.btn).performClick();

            assertNull(UserInfo.findToken(activity));
            // Checks the string form of all header entries, so any entry mentioning
            // "Authorization" fails.
            assertFalse(OkGo.getInstance().getCommonHeaders().entrySet().toString().contains("Authorization"));
            assertNull(PushManager.getInstance().getAlias());
            assertEquals(1, listener.logouts);
            waitFor(activity::isFinishing);
        } finally {
            // Unregistering in finally keeps this listener off the shared bus for later tests,
            // even when an assertion fails.
            EventBus.getDefault().unregister(listener);
        }
    }
}
