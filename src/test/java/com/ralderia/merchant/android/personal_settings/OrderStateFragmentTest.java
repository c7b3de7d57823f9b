/*
 * Seeds meal orders in several states for one store, opens OrderStateFragment and checks that each
 * tab lists exactly the expected bill numbers in reverse order of addition. A HOTEL order and
 * another merchant's order are added too and must not appear in any tab. The test then opens the
 * pending order from the "待消费" tab and checks that its detail screen shows the goods name and bill
 * number readably. expectRows polls a tab until its order-number rows match.
 */
package com.ralderia.merchant.android.personal_settings;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailFragment;
import com.ralderia.merchant.android.penpayment.AllOrdersFragment;
import com.ralderia.merchant.android.penpayment.CompletedFragment;
import com.ralderia.merchant.android.penpayment.RefundFragment;
import com.ralderia.merchant.android.penpayment.StayConsumptionFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.OrderApi;

/** Meal orders by state, opened the way the home screen's 订单 tile opens them for a meal store. */
public class OrderStateFragmentTest extends BackendTestCase {

    /**
     * The store all of this merchant's orders are added for.
     */
    private static final long STORE = 505;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabListsItsStateAndARowOpensItsOrder() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000051");
        OrderApi.Order unused = server.orders.addOrder(merchant, STORE, OrderApi.MEAL, OrderApi.NOT_USE);
        OrderApi.Order finished = server.orders.addOrder(merchant, STORE, OrderApi.MEAL, OrderApi.FINISH);
        OrderApi.Order refunded = server.orders.addOrder(merchant, STORE, OrderApi.MEAL, OrderApi.REFUND);
        // A HOTEL order for the same store must stay out of the meal tabs.
        server.orders.addOrder(merchant, STORE, OrderApi.HOTEL, OrderApi.NOT_USE);
        // A second merchant signed in on the server gets an order for store 506; it must not reach
        // this merchant's lists.
        server.orders.addOrder(server.signIn("13800000052"), STORE + 1, OrderApi.MEAL, OrderApi.NOT_USE);
        Activity activity = AppTestSupport.open(OrderStateFragment.class, null);

        // refunded, finished, unused is the reverse of the order they were added in.
        expectRows(AppTestSupport.tab(activity, "全部", AllOrdersFragment.class), refunded, finished, unused);
        expectRows(AppTestSupport.tab(activity, "退款", RefundFragment.class), refunded);
        expectRows(AppTestSupport.tab(activity, "已完成", CompletedFragment.class), finished);
        Fragment stay = AppTestSupport.tab(activity, "待消费", StayConsumptionFragment.class);
        expectRows(stay, unused);

        // The "待消费" tab holds only the unused order, so the first common_item is its row.
        stay.getView().findViewById(R.id.common_item).performClick();
        // peekNextStartedActivity leaves the intent queued for nextStarted to launch.
        assertEquals(OrderDetailFragment.class.getCanonicalName(),
                shadowOf(activity).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
        Activity detail = AppTestSupport.nextStarted(activity);
        waitFor(() -> AppTestSupport.shows(detail, unused.billNo));
        // the goods on the dark top, the order's rows below it
        assertTrue(AppTestSupport.readable(AppTestSupport.text(detail, unused.goodsName)));
        assertTrue(AppTestSupport.readable(AppTestSupport.text(detail, unused.billNo)));
    }

    /**
     * Prefixes each bill number with "订单编号 ", then polls until the tab's texts with that prefix
     * equal the list exactly, so both order and count are checked.
     */
    private static void expectRows(Fragment page, OrderApi.Order... orders) {
        List<String> expected = new ArrayList<>();
        for (OrderApi.Order order : orders) {
            expected.add("订单编号 " + order.billNo);
        }
        waitFor(() -> {
            List<String> rows = AppTestSupport.texts(page.getView());
            rows.removeIf(text -> !text.startsWith("订单编号 "));
            return rows.equals(expected);
        });
    }
}
