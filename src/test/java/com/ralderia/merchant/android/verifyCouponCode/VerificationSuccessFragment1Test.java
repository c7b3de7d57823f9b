/*
 * Checks how the verification success screen routes its order row to an order-detail fragment. The
 * first test builds a CerifyCouponCodeResult from a backend order for each template and state,
 * opens the success screen with it, and compares the fragment name in the started intent with the
 * expected class. The second test goes through the keypad screen for a hotel stay and a pick-up,
 * then follows the detail's action button until the order is FINISH and the finished detail opens.
 * detail is the shared step that clicks the row, checks the route and waits for the order's bill
 * number.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static com.ralderia.merchant.android.verifyCouponCode.CerifyCouponCodeFragmentTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailConsumption;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailHotelFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineFinishFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineRetailerFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailOnlineancelFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderDetailReturnFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderHotelChecknFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderHotelConfirmFragment;
import com.ralderia.merchant.android.order.orderDetail.OrderlHotelCancelFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.BackendServer;
import standin.backend.OrderApi;
import unnamed.GsonFactory;

/**
 * The verified order's row opens its detail screen by template and state, opened the way
 * CerifyCouponCodeFragment opens the success screen with the verification's result.
 */
public class VerificationSuccessFragment1Test extends BackendTestCase {

    private static final long STORE = 504;

    @Test
    public void theRowOpensTheDetailOfItsTemplateAndState() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000041");
        // Each row holds a backend template, a state and the detail fragment expected for that
        // pair. The loop stops at the first wrong route, so a later row is reached only once every
        // earlier row has passed.
        Object[][] routes = {
                {OrderApi.MEAL, OrderApi.NOT_USE, OrderDetailConsumption.class},
                {OrderApi.MEAL, OrderApi.FINISH, OrderDetailFragment.class},
                {OrderApi.MEAL, OrderApi.REFUND, OrderDetailReturnFragment.class},
                {OrderApi.HOTEL, OrderApi.NOT_USE, OrderHotelConfirmFragment.class},
                {OrderApi.HOTEL, OrderApi.NON_CONFIRM, OrderHotelChecknFragment.class},
                {OrderApi.HOTEL, OrderApi.FINISH, OrderDetailHotelFragment.class},
                {OrderApi.HOTEL, OrderApi.CANCELLED, OrderlHotelCancelFragment.class},
                {OrderApi.RETAIL, OrderApi.NOT_USE, OrderDetailOnlineRetailerFragment.class},
                {OrderApi.RETAIL, OrderApi.FINISH, OrderDetailOnlineFinishFragment.class},
                {OrderApi.RETAIL, OrderApi.CANCELLED, OrderDetailOnlineancelFragment.class},
        };
        for (Object[] route : routes) {
            // The casts follow the row layout above: index 0 is the template, index 1 the state.
            OrderApi.Order order = server.orders.addOrder(merchant, STORE, (Integer) route[0], (Integer) route[1]);
            // The result is parsed from JSON with the app's Gson, so it is built the way the
            // client reads it. The id, payment, count and state go in as numbers, and orderName
            // goes into a JSON string unchanged.
            CerifyCouponCodeResult result = GsonFactory.createGson().fromJson(String.format(
                    "{\"id\":%d,\"orderName\":\"%s\",\"payment\":%d,\"count\":%d,\"state\":%d}",
                    order.id, order.orderName, order.payment, order.count, order.state), CerifyCouponCodeResult.class);
            // orderTemplate is a string on the backend order; it is parsed to the int that the
            // screen takes along with the store id and the result.
            detail(AppTestSupport.open(VerificationSuccessFragment1.class,
                    VerificationSuccessFragment1.newArguments(STORE, Integer.parseInt(order.orderTemplate), result)),
                    order, (Class<? extends BaseFragment>) route[2]);
        }
    }

    /**
     * A confirmed stay's or a pick-up's code, verified on the code screen, is used once and leaves the
     * order to 入住 / 已领取, which finish it and show it so.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void checkInAndPickUpFinishTheOrder() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000042");
        OrderApi.Order stay = server.orders.addOrder(merchant, STORE, OrderApi.HOTEL, OrderApi.NON_CONFIRM);
        OrderApi.Order pickUp = server.orders.addOrder(merchant, STORE, OrderApi.RETAIL, OrderApi.NOT_USE);
        // Set on the backend order before the code screen verifies it, so the verification works
        // on an order with this value.
        pickUp.acceptWay = 0;
        // Each row holds the order, the kind passed to the code screen, the detail fragment the
        // success row should open, the button text on that detail, and the fragment the finished
        // order should open.
        Object[][] buttons = {
                {stay, "hotel", OrderHotelChecknFragment.class, "入住", OrderDetailHotelFragment.class},
                {pickUp, "normal", OrderDetailOnlineRetailerFragment.class, "已领取", OrderDetailOnlineFinishFragment.class},
        };
        for (Object[] button : buttons) {
            OrderApi.Order order = (OrderApi.Order) button[0];
            Activity code = AppTestSupport.open(CerifyCouponCodeFragment.class,
                    CerifyCouponCodeFragment.createArguments(STORE, (String) button[1]));
            for (char digit : order.orderCode.toCharArray()) {
                press(code, String.valueOf(digit));
            }
            press(code, "验证");
            waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
            Activity success = AppTestSupport.nextStarted(code);
            assertTrue(AppTestSupport.readable(AppTestSupport.text(success, "完成")));
            // Pressing verify again on the code screen, which is still open, must end in the
            // used-code toast, so the code can be used only once.
            press(code, "验证");
            waitForToast("券码已使用");

            // The detail is reached through the success screen's row, as in the first test, before
            // its button is clicked.
            Activity detail = detail(success, order, (Class<? extends BaseFragment>) button[2]);
            AppTestSupport.click(detail, (String) button[3]);
            // The detail screen finishes after the button's request. Only then are the backend
            // state and the next started activity checked.
            waitFor(detail::isFinishing);
            assertEquals(OrderApi.FINISH, order.state);
            // The finished screen is started from the detail activity, so its intent is peeked
            // there before nextStarted consumes it.
            assertEquals(((Class<? extends BaseFragment>) button[4]).getCanonicalName(),
                    shadowOf(detail).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
            Activity finished = AppTestSupport.nextStarted(detail);
            // The finished screen must show both the bill number and 已完成 before the next round
            // opens a new code screen.
            waitFor(() -> AppTestSupport.shows(finished, order.billNo) && AppTestSupport.shows(finished, "已完成"));
        }
    }

    /** The success screen's row opens this screen, returned once loaded. */
    private static Activity detail(Activity success, OrderApi.Order order, Class<? extends BaseFragment> screen) {
        // The fragment name is peeked without consuming the intent, then nextStarted turns that
        // same intent into the activity. The detail loads from the backend, so its bill number
        // appears only once loading is done.
        success.findViewById(R.id.common_item).performClick();
        assertEquals(screen.getCanonicalName(), shadowOf(success).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
        Activity detail = AppTestSupport.nextStarted(success);
        waitFor(() -> AppTestSupport.shows(detail, order.billNo));
        return detail;
    }
}
