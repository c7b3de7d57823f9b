/*
 * Pays orders through the cashier screen against the test backend's account and finance records.
 * cashier() opens PayFragment with a PayOrderInfo under payMoneyKey, chooses the "优免支付" method row
 * and presses the pay button. The test first pays 2500 from a balance of 3000 by typing the pay
 * password on the popup keypad, then tries 4000 with 500 left and expects a refusal. The password,
 * balance and payables must be set on the server before cashier() opens the screen.
 */
package com.ralderia.merchant.android.pay;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The cashier (PayFragment), which no screen opens: opened as its arguments say, with the order to
 * pay (PayOrderInfo under payMoneyKey), and paid from the wallet balance after the pay password, on a
 * phone's screen (1080 px wide).
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PayFragmentTest extends BackendTestCase {

    private static final String PHONE = "13900001110";

    /**
     * The order is passed with the DIRECT pay type and the amount to pay.
     */
    private static Activity cashier(String orderId, long amount) {
        Bundle args = new Bundle();
        args.putParcelable(PayFragment.payMoneyKey, new PayOrderInfo(orderId, PayType.DIRECT.getValue(), amount));
        Activity cashier = AppTestSupport.open(PayFragment.class, args);
        // waitForText returns the view that shows the label; the loop climbs its parents to the
        // pay_model row, which is the one that gets clicked.
        View row = waitForText(cashier, "优免支付");
        while (row.getId() != R.id.pay_model) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The pay button must be readable before it is pressed.
        assertTrue(AppTestSupport.readable(cashier.findViewById(R.id.btn)));
        cashier.findViewById(R.id.btn).performClick();
        return cashier;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void paysAnOrderFromTheBalance() {
        AppTestSupport.loadConfig();
        AppTestSupport.signIn(server, PHONE);
        server.account.setPayPassword(PHONE, "314159");
        server.finance.wallet(PHONE).remainder = 3000;
        server.finance.addPayable(PHONE, "1001", 2500);
        server.finance.addPayable(PHONE, "1002", 4000);

        Activity first = cashier("1001", 2500);
        waitForText(first, "收银台");
        // Waits until a popup window exists and contains the gv_datas grid, the keypad the
        // password is typed on.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && AppTestSupport.popup().findViewById(R.id.gv_datas) != null);
        // Idling the main looper lets the grid lay out its children, so the heights read next are
        // real.
        shadowOf(Looper.getMainLooper()).idle();
        // The first key is the first child of the grid's first cell.
        TextView one = (TextView) ((ViewGroup) ((GridView) AppTestSupport.popup().findViewById(R.id.gv_datas)).getChildAt(0)).getChildAt(0);
        // A key shorter than one line of its text would clip its digit on this 1080 px wide
        // screen, so its height must be at least its line height.
        assertTrue(one.getHeight() + " < " + one.getLineHeight() + ": the keys cut their digits off", one.getHeight() >= one.getLineHeight());
        AppTestSupport.typePassword("314159");
        waitForToast("支付成功");
        assertTrue(server.finance.paid("1001"));
        // 3000 minus the 2500 paid leaves 500.
        assertEquals(500, server.finance.wallet(PHONE).remainder);
        assertEquals("3", server.finance.wallet(PHONE).bills.get(0).type);

        // Clearing the recorded toasts keeps the earlier "支付成功" from satisfying the next
        // waitForToast.
        ShadowToast.reset();
        // 4000 is more than the 500 left, so this payment must be refused.
        cashier("1002", 4000);
        waitForToast("您的余额不足，请先充值！");
        assertFalse(server.finance.paid("1002"));
        // The refused payment leaves both the order unpaid and the balance at 500.
        assertEquals(500, server.finance.wallet(PHONE).remainder);
    }
}
