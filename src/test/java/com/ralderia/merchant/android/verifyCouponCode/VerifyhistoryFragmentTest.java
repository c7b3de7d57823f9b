/*
 * Follows one pick-up order from code verification to the verification history. The code is typed
 * on the keypad screen for a "market" store, and the success row opens the hand-over detail. The
 * history, opened from a tagged view on the code screen, is empty until 已领取 is clicked on that
 * detail. Opened again afterwards, the history lists exactly that order, and its row opens the
 * finished-order detail that expectFinished checks.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.verifyCouponCode.CerifyCouponCodeFragmentTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineFinishFragment;

import org.junit.Test;

import standin.backend.BackendServer;
import standin.backend.OrderApi;

/**
 * A pick-up code verified at a 商超 (market) store: the result row opens the order to hand over;
 * handed over, it is listed in the verification history (the code screen's toolbar icon) and opens finished.
 */
public class VerifyhistoryFragmentTest extends BackendTestCase {

    private static final long STORE = 503;

    @Test
    public void aVerifiedCodeIsListedAndOpensItsOrder() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000031");
        OrderApi.Order order = server.orders.addOrder(merchant, STORE, OrderApi.RETAIL, OrderApi.NOT_USE);
        // Set on the backend order before the code is verified.
        order.acceptWay = 0;
        Activity code = AppTestSupport.open(CerifyCouponCodeFragment.class, CerifyCouponCodeFragment.createArguments(STORE, "market"));
        for (char digit : order.orderCode.toCharArray()) {
            press(code, String.valueOf(digit));
        }
        press(code, "验证");
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        Activity success = AppTestSupport.nextStarted(code);
        success.findViewById(R.id.common_item).performClick();
        Activity handOver = AppTestSupport.nextStarted(success);
        waitFor(() -> AppTestSupport.shows(handOver, order.billNo));
        // the history, whose rows open finished orders, lists the order once it is handed over
        AppTestSupport.tagged(code, 10240).performClick();
        ListView before = AppTestSupport.nextStarted(code).findViewById(R.id.default_lv);
        // The adapter is set once the history has loaded, so a count of 0 checked after that means
        // loaded and empty rather than not loaded yet.
        waitFor(() -> before.getAdapter() != null);
        assertEquals(0, before.getAdapter().getCount());
        AppTestSupport.click(handOver, "已领取");
        // Waiting for the hand-over screen to finish keeps the second history fetch after the
        // hand-over request.
        waitFor(handOver::isFinishing);

        // A new history activity is opened instead of reusing the first one, which loaded its list
        // before the hand-over.
        AppTestSupport.tagged(code, 10240).performClick();
        Activity history = AppTestSupport.nextStarted(code);
        ListView list = history.findViewById(R.id.default_lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        AppTestSupport.text(history, order.orderName);
        // performItemClick on the first child runs the list's item listener as a tap on position 0
        // would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        expectFinished(history, order);
    }

    /**
     * Checks the fragment name in the intent started from the given activity, then waits for the
     * bill number and the 已完成 label.
     */
    private static void expectFinished(Activity from, OrderApi.Order order) {
        assertEquals(OrderDetailOnlineFinishFragment.class.getCanonicalName(),
                shadowOf(from).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
        Activity detail = AppTestSupport.nextStarted(from);
        waitFor(() -> AppTestSupport.shows(detail, order.billNo));
        assertTrue(AppTestSupport.shows(detail, "已完成"));
    }
}
