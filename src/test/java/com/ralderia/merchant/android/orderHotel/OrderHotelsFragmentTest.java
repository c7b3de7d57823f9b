/*
 * Opens the hotel order screen with no arguments and checks its tabs against orders added to the
 * backend for the signed-in merchant. Each tab is a fragment found by title and class. expectRows
 * polls its visible texts, keeps only the bill numbers of the given orders and compares them in
 * order, so other texts on the page are ignored. The first test also confirms a pending order
 * through the detail screen; the second pages through 12 finished orders by pulling the list.
 */
package com.ralderia.merchant.android.orderHotel;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderHotelConfirmFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.OrderApi;

/** Hotel orders by state and confirming one, opened the way the 订单 tile opens them for a hotel. */
public class OrderHotelsFragmentTest extends BackendTestCase {

    /**
     * Store id for the first test; the second uses STORE + 1, so its orders are kept apart.
     */
    private static final long STORE = 506;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabListsItsStateAndAPendingOrderIsConfirmed() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000061");
        // NOT_USE is the state the 待处理 tab lists, and confirming moves it to NON_CONFIRM.
        OrderApi.Order pending = server.orders.addOrder(merchant, STORE, OrderApi.HOTEL, OrderApi.NOT_USE);
        OrderApi.Order confirmed = server.orders.addOrder(merchant, STORE, OrderApi.HOTEL, OrderApi.NON_CONFIRM);
        OrderApi.Order finished = server.orders.addOrder(merchant, STORE, OrderApi.HOTEL, OrderApi.FINISH);
        OrderApi.Order cancelled = server.orders.addOrder(merchant, STORE, OrderApi.HOTEL, OrderApi.CANCELLED);
        server.orders.addOrder(merchant, STORE, OrderApi.MEAL, OrderApi.NOT_USE);
        Activity activity = AppTestSupport.open(OrderHotelsFragment.class, null);
        List<OrderApi.Order> all = Arrays.asList(pending, confirmed, finished, cancelled);

        // 全部 lists the hotel orders newest first, the reverse of the order they were added.
        expectRows(AppTestSupport.tab(activity, "全部", WholeHotelFragment.class), all, cancelled, finished, confirmed, pending);
        expectRows(AppTestSupport.tab(activity, "已取消", CancHotelFragment.class), all, cancelled);
        expectRows(AppTestSupport.tab(activity, "已完成", CompletedHotelFragment.class), all, finished);
        Fragment toConfirm = AppTestSupport.tab(activity, "待处理", ConfirmHotelFragment.class);
        expectRows(toConfirm, all, pending);

        assertTrue(AppTestSupport.readable(toConfirm.getView().findViewById(R.id.consum_btn)));
        toConfirm.getView().findViewById(R.id.consum_btn).performClick();
        assertEquals(OrderHotelConfirmFragment.class.getCanonicalName(),
                shadowOf(activity).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
        Activity detail = AppTestSupport.nextStarted(activity);
        waitFor(() -> AppTestSupport.shows(detail, pending.billNo));
        AppTestSupport.text(detail, "确认").performClick();
        // Once the detail shows 待人住 the confirmation has gone through, so the backend state is
        // checked only then.
        waitFor(() -> AppTestSupport.shows(detail, "待人住"));
        assertEquals(OrderApi.NON_CONFIRM, pending.state);
        assertFalse(AppTestSupport.shows(detail, "确认"));
    }

    /**
     * A page holds 10 orders: loading more adds the next page, pulling to refresh starts again and
     * loads more again after the list reached its end.
     */
    @Test
    public void loadingMoreAddsTheNextPageAndRefreshStartsAgain() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000062");
        List<OrderApi.Order> finished = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Each new order is put first, so finished runs newest first, the order the list
            // shows.
            finished.add(0, server.orders.addOrder(merchant, STORE + 1, OrderApi.HOTEL, OrderApi.FINISH));
        }
        Activity activity = AppTestSupport.open(OrderHotelsFragment.class, null);
        // The first page is the 10 newest of the 12.
        OrderApi.Order[] firstPage = finished.subList(0, 10).toArray(new OrderApi.Order[0]);
        // Both tabs show the same 12, since every order of this store is finished.
        Object[][] tabs = {{"已完成", CompletedHotelFragment.class}, {"全部", WholeHotelFragment.class}};
        for (Object[] tab : tabs) {
            Fragment page = AppTestSupport.tab(activity, (String) tab[0], (Class<Fragment>) tab[1]);
            ListView list = page.getView().findViewById(R.id.lv_datas);
            expectRows(page, finished, firstPage);

            // A negative pull drags the list up and loads the next page, the remaining 2 orders.
            AppTestSupport.pull(list, -600);
            expectRows(page, finished, finished.toArray(new OrderApi.Order[0]));
            // the end of the list: no more data, until a refresh starts again
            AppTestSupport.pull(list, -600);
            // With nothing more to load, the list springs back; waiting for translation 0 keeps
            // the next pull from starting mid-bounce.
            waitFor(() -> list.getTranslationY() == 0);
            // A positive pull refreshes, and the list holds only the first page again.
            AppTestSupport.pull(list, 600);
            expectRows(page, finished, firstPage);
            // After the refresh, loading more works again and brings back all 12.
            AppTestSupport.pull(list, -600);
            expectRows(page, finished, finished.toArray(new OrderApi.Order[0]));
        }
    }

    private static void expectRows(Fragment page, List<OrderApi.Order> all, OrderApi.Order... orders) {
        List<String> billNos = new ArrayList<>();
        for (OrderApi.Order order : all) {
            billNos.add(order.billNo);
        }
        List<String> expected = new ArrayList<>();
        for (OrderApi.Order order : orders) {
            expected.add(order.billNo);
        }
        waitFor(() -> {
            List<String> rows = AppTestSupport.texts(page.getView());
            // Other texts on the page drop out, so only the listed bill numbers and their order
            // are compared.
            rows.retainAll(billNos);
            return rows.equals(expected);
        });
    }
}
