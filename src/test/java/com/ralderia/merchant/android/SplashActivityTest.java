/*
 * Drives SplashActivity from launch against the test backend and checks where it leads. After the
 * permission request and the remote config it starts HomeActivity1. The version figures the
 * backend reports decide between a dismissible update prompt and a forced one. A config the app
 * cannot read ends in an error popup, with nothing started. Constants holds static fields that the
 * splash fills, so each test first resets them along with the backend's version and config.
 */
package com.ralderia.merchant.android;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralderia.android.Constants;
import com.ralderia.merchant.android.home.HomeActivity1;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.zimg.ZimgServer;

/** Starting the app from the launcher: version check, runtime permissions, remote config, then home. */
public class SplashActivityTest extends BackendTestCase {

    @Before
    public void clearConfig() {
        // Constants fields are static and outlive a test in the same JVM; nulling them means each
        // test sees only what its own launch loaded.
        Constants.PWD_KEY = null;
        Constants.ZIMG_SERVERS = null;
        server.home.setVersion(1, 6, "");
        server.account.setConfigText(null);
    }

    @Test
    public void startsThroughPermissionsAndConfigToHome() {
        // The config's ZIMG_SERVERS points at this test's own image server, and the finally block
        // stops that server even when an assertion fails.
        ZimgServer zimg = ZimgServer.start(0);
        server.account.setConfig("ZIMG_SERVERS", zimg.url());
        try {
            ActivityController<SplashActivity> controller = AppTestSupport.launch();
            SplashActivity splash = controller.get();
            waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null);
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            // the system's permission screen, over the splash, where the user allows them all
            shadowOf(splash).getNextStartedActivity();
            // The splash is paused while the permissions are granted and resumed afterwards, in
            // the order that a system screen covering it would cause.
            controller.pause();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            int[] granted = new int[asked.length];
            // A new int array is all zeros, which is PERMISSION_GRANTED, so every permission asked
            // for is reported as allowed.
            splash.onRequestPermissionsResult(2, asked, granted);
            controller.resume();

            Intent next = waitForNext(splash);
            assertEquals(HomeActivity1.class.getName(), next.getComponent().getClassName());
            // Five seconds of looper time let any delayed step fire, so the null check below
            // catches a second activity started after home.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertTrue(splash.isFinishing());
            assertEquals(server.account.config("PWD_KEY"), Constants.PWD_KEY);
            assertEquals(zimg.url(), Constants.ZIMG_SERVERS);
        } finally {
            zimg.stop();
        }
    }

    @Test
    public void theVersionFiguresDecideBetweenGoingOnAndUpdating() {
        AppTestSupport.grantPermissions();
        // With these figures the prompt can be dismissed with 取消, and the app then goes on to
        // home.
        server.home.setVersion(4, 8, "http://127.0.0.1:1/download");
        SplashActivity splash = AppTestSupport.launch().get();
        waitFor(() -> shown("是否更新最新版本？"));
        inPopup("取消").performClick();
        assertEquals(HomeActivity1.class.getName(), waitForNext(splash).getComponent().getClassName());

        // Raising the first figure to 7 gives the prompt whose 更新 button opens the download
        // address in a view intent, shows the too-old toast and finishes the splash.
        server.home.setVersion(7, 8, "http://127.0.0.1:1/download");
        SplashActivity forced = AppTestSupport.launch().get();
        waitFor(() -> shown("更新最新版本？"));
        inPopup("更新").performClick();
        Intent download = waitForNext(forced);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1:1/download", download.getDataString());
        assertEquals("版本太低，请更新至最新版本", ShadowToast.getTextOfLatestToast());
        assertTrue(forced.isFinishing());
    }

    @Test
    public void aConfigTheAppCannotReadEndsInItsErrorPopup() {
        AppTestSupport.grantPermissions();
        // This is a truncated JSON fragment, so no key from it may reach Constants.
        server.account.setConfigText("\"PWD_KEY\":");
        ActivityController<SplashActivity> splash = AppTestSupport.launch();
        waitFor(() -> shown("获取基本信息错误，请重新打开！"));
        // Two seconds of looper time show that the error leads to no other screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(Constants.PWD_KEY);
    }

    /**
     * inPopup fails with an exception or an assertion while the text is absent; turning that into
     * false lets waitFor poll until the popup appears.
     */
    private static boolean shown(String text) {
        try {
            return inPopup(text) != null;
        } catch (RuntimeException | AssertionError notYet) {
            return false;
        }
    }
}
