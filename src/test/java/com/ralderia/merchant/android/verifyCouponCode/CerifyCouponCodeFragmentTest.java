/*
 * Tests the coupon-code keypad screen by pressing its keys as a user would and watching what the
 * screen starts or toasts. Each test signs in and opens the screen for store 501 with the "meal"
 * kind, types digits through press, then presses the verify key. A matching code moves the order
 * to FINISH on the backend and starts the success screen. A reused, empty or unknown code, or one
 * sent while the server is down, ends in a toast and starts nothing. press is shared with the
 * other verifying tests in this package.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;
import standin.backend.OrderApi;

/** Verifying a typed coupon code, opened the way ActionPanel's 输码验证 opens it. */
public class CerifyCouponCodeFragmentTest extends BackendTestCase {

    private static final long STORE = 501;

    private Activity open() {
        AppTestSupport.signIn(server, "13800000011");
        return AppTestSupport.open(CerifyCouponCodeFragment.class, CerifyCouponCodeFragment.createArguments(STORE, "meal"));
    }

    @Test
    public void aTypedCodeVerifiesTheOrderOnce() {
        // The merchant from this sign-in owns the order; open() signs in again with the same
        // number before the screen is opened.
        BackendServer.Merchant merchant = server.signIn("13800000011");
        OrderApi.Order order = server.orders.addOrder(merchant, STORE, OrderApi.MEAL, OrderApi.NOT_USE);
        Activity activity = open();
        for (char digit : order.orderCode.toCharArray()) {
            press(activity, String.valueOf(digit));
        }
        press(activity, "验证");
        // Verification answers asynchronously; peek waits without consuming the started intent,
        // which nextStarted consumes below.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(OrderApi.FINISH, order.state);
        Activity success = AppTestSupport.nextStarted(activity);
        AppTestSupport.text(success, order.goodsName);

        // Pressing verify again after the order is FINISH must end in the used-code toast and
        // start no second success screen, so each code verifies only once.
        press(activity, "验证");
        waitForToast("券码已使用");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrUnknownCodeEndsInAMessage() {
        Activity activity = open();
        // With nothing typed, the latest toast is read at once with no wait, while the unknown
        // code "9" needs waitFor because its answer comes from the backend.
        press(activity, "验证");
        assertEquals("请输入劵码", ShadowToast.getTextOfLatestToast());
        press(activity, "9");
        press(activity, "验证");
        waitForToast("券码不存在");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aCodeSentWhileTheServerIsDownEndsInAMessage() {
        Activity activity = open();
        press(activity, "9");
        // The backend is stopped only after the digit is typed, so the request itself fails. The
        // finally block restarts the backend and reassigns the shared server field even if the
        // toast never comes.
        server.stop();
        try {
            press(activity, "验证");
            waitForToast("网络请求失败");
        } finally {
            server = AppTestSupport.startBackend();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Clicks the keypad key showing this text. */
    static void press(Activity activity, String key) {
        // Walks the grid's cells. Each cell is a ViewGroup whose first child is the key's
        // TextView, which is clicked directly. An unknown key fails the test instead of being
        // ignored: press(activity, "x") throws AssertionError "no key x".
        GridView keypad = activity.findViewById(R.id.gradview);
        for (int i = 0; i < keypad.getChildCount(); i++) {
            TextView text = (TextView) ((ViewGroup) keypad.getChildAt(i)).getChildAt(0);
            if (key.equals(text.getText().toString())) {
                text.performClick();
                return;
            }
        }
        throw new AssertionError("no key " + key);
    }
}
