/*
 * Seeds retail orders in several states on the test backend, opens OrderRetailersFragment and
 * checks that each tab lists exactly the expected bill numbers in the expected order. The first
 * test then follows a pending order from the "待处理" tab into its detail screen, checks the map
 * intent built from its address and coordinates, and ships it. The second test opens a cancelled
 * order from the "全部" tab and checks which state its detail screen shows. Both tests share
 * expectRows, which polls a tab's view until its order-number rows match.
 */
package com.ralderia.merchant.android.orderRetailers;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineDeliveryFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.OrderApi;

/** Retail orders by state, shipping one and navigating to it, opened as the 订单 tile opens them. */
public class OrderRetailersFragmentTest extends BackendTestCase {

    /**
     * Every order here is added for this one store, so store filtering cannot hide any of them.
     */
    private static final long STORE = 507;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabListsItsStateAndADeliveryIsShipped() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000071");
        OrderApi.Order finished = server.orders.addOrder(merchant, STORE, OrderApi.RETAIL, OrderApi.FINISH);
        OrderApi.Order cancelled = server.orders.addOrder(merchant, STORE, OrderApi.RETAIL, OrderApi.CANCELLED);
        OrderApi.Order pickUp = server.orders.addOrder(merchant, STORE, OrderApi.RETAIL, OrderApi.NOT_USE);
        // pickUp gets acceptWay 0 while delivery keeps whatever addOrder gave it, so the two
        // pending orders differ in that field.
        pickUp.acceptWay = 0;
        OrderApi.Order delivery = server.orders.addOrder(merchant, STORE, OrderApi.RETAIL, OrderApi.NOT_USE);
        // A MEAL order for the same merchant and store: no expected list below names it, so the
        // retail tabs must leave it out.
        server.orders.addOrder(merchant, STORE, OrderApi.MEAL, OrderApi.NOT_USE);
        Activity activity = AppTestSupport.open(OrderRetailersFragment.class, null);

        // The expected lists run in reverse order of addition: delivery was added last and
        // finished first, so "全部" reads delivery, pickUp, cancelled, finished.
        expectRows(AppTestSupport.tab(activity, "全部", WholeRetailerFragment.class), delivery, pickUp, cancelled, finished);
        expectRows(AppTestSupport.tab(activity, "已取消", CancRetailerFragment.class), cancelled);
        expectRows(AppTestSupport.tab(activity, "已完成", CompletedRetailerFragment.class), finished);
        // Only the two NOT_USE orders belong under "待处理"; cancelled and finished must not appear
        // there.
        Fragment toHandle = AppTestSupport.tab(activity, "待处理", HandleRetailerFragment.class);
        expectRows(toHandle, delivery, pickUp);

        // findViewById returns the first consum_btn in the tab's view tree, and the detail checks
        // below expect that button to open delivery's order.
        assertTrue(AppTestSupport.readable(toHandle.getView().findViewById(R.id.consum_btn)));
        toHandle.getView().findViewById(R.id.consum_btn).performClick();
        // peekNextStartedActivity leaves the intent queued, so nextStarted below can still launch
        // it; the extra names the fragment the started activity hosts.
        assertEquals(OrderDetailOnlineDeliveryFragment.class.getCanonicalName(),
                shadowOf(activity).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
        Activity detail = AppTestSupport.nextStarted(activity);
        // The detail loads asynchronously, so the test waits for both the bill number and "待配送"
        // before checking how readable they are.
        waitFor(() -> AppTestSupport.shows(detail, delivery.billNo) && AppTestSupport.shows(detail, "待配送"));
        // the goods card, the address on the dark screen and the order's rows
        for (String shown : new String[]{"待配送", "配送至", delivery.billNo}) {
            assertTrue(shown, AppTestSupport.readable(AppTestSupport.text(detail, shown)));
        }

        // The view tagged 100010 must start an ACTION_VIEW intent; getNextStartedActivity takes it
        // off the queue so its URI can be read.
        AppTestSupport.tagged(detail, 100010).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        Uri target = map.getData();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The URI query carries the receiving address under poiname and the coordinates under lat
        // and lon, and each must equal the order's stored string.
        assertEquals(delivery.receiveAddress, target.getQueryParameter("poiname"));
        assertEquals(delivery.lat, target.getQueryParameter("lat"));
        assertEquals(delivery.lng, target.getQueryParameter("lon"));

        // Shipping is only confirmed once "已完成" appears; by then the server's order must be FINISH
        // and the "发货" button gone.
        AppTestSupport.text(detail, "发货").performClick();
        waitFor(() -> AppTestSupport.shows(detail, "已完成"));
        assertEquals(OrderApi.FINISH, delivery.state);
        assertFalse(AppTestSupport.shows(detail, "发货"));
    }

    @Test
    public void aCancelledOrderOpenedFromAllIsShownAsCancelled() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000072");
        OrderApi.Order cancelled = server.orders.addOrder(merchant, STORE, OrderApi.RETAIL, OrderApi.CANCELLED);
        Activity activity = AppTestSupport.open(OrderRetailersFragment.class, null);
        Fragment all = AppTestSupport.tab(activity, "全部", WholeRetailerFragment.class);
        expectRows(all, cancelled);

        // The tab holds only this order, so the first common_lin is its row.
        all.getView().findViewById(R.id.common_lin).performClick();
        Activity detail = AppTestSupport.nextStarted(activity);
        waitFor(() -> AppTestSupport.shows(detail, cancelled.billNo));
        assertTrue(AppTestSupport.shows(detail, "已取消"));
        // The cancelled order must be shown as cancelled and not as refunded.
        assertFalse(AppTestSupport.shows(detail, "已退款"));
    }

    /**
     * Builds "订单编号 " plus the bill number for each given order, then polls until the page's texts,
     * reduced to those with that prefix, equal the list exactly. Order and count both matter:
     * orders A and B expect ["订单编号 A", "订单编号 B"], and a page showing B before A keeps the wait
     * going. With no orders passed, the page must show no such rows.
     */
    private static void expectRows(Fragment page, OrderApi.Order... orders) {
        List<String> expected = new ArrayList<>();
        for (OrderApi.Order order : orders) {
            expected.add("订单编号 " + order.billNo);
        }
        waitFor(() -> {
            List<String> rows = AppTestSupport.texts(page.getView());
            // The prefix filter drops every other text on the page, so only order rows are
            // compared.
            rows.removeIf(text -> !text.startsWith("订单编号 "));
            return rows.equals(expected);
        });
    }
}
