package com.ralderia.merchant.android.verifyCouponCode;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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
            int template = (Integer) route[0];
            OrderApi.Order order = server.orders.addOrder(merchant, STORE, template, (Integer) route[1]);
            CerifyCouponCodeResult result = GsonFactory.createGson().fromJson(String.format(
                    "{\"id\":%d,\"orderName\":\"%s\",\"payment\":%d,\"count\":%d,\"state\":%d}",
                    order.id, order.orderName, order.payment, order.count, order.state), CerifyCouponCodeResult.class);
            Activity success = AppTestSupport.open(VerificationSuccessFragment1.class,
                    VerificationSuccessFragment1.newArguments(STORE, template, result));

            success.findViewById(R.id.common_item).performClick();
            assertEquals(((Class<? extends BaseFragment>) route[2]).getCanonicalName(),
                    shadowOf(success).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
            Activity detail = AppTestSupport.nextStarted(success);
            waitFor(() -> AppTestSupport.shows(detail, order.billNo));
        }
    }
}
