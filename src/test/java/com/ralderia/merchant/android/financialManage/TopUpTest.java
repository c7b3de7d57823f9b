/*
 * Checks topping the wallet up from 1000 hundredths through the Alipay payment row. payWithAlipay
 * opens the top-up screen, types the amount, picks the Alipay row in the payment popup and presses
 * its button. PayTask.answerPaid sets what the payment reports: the paid test sets it to true and
 * expects the balance and a top-up bill to follow. The unpaid test leaves the default and expects
 * a cancel toast with nothing changed. unpaid runs after each test and resets that answer, so no
 * test depends on another's setting.
 */
package com.ralderia.merchant.android.financialManage;

import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.CashwithdrawFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.backend.FinanceApi;

/**
 * Topping the wallet up on CashwithdrawFragment (FinancialManageFragment's 充值 arrow): the amount
 * is paid through RedPacketPayHelper's Alipay row; the stand-in credits it once Alipay reports it
 * paid, and Alipay answers unpaid unless the test has it pay.
 */
public class TopUpTest extends BackendTestCase {

    private static final String PHONE = "13900001103";

    @Before
    public void signIn() {
        AppTestSupport.signIn(server, PHONE);
        server.finance.wallet(PHONE).remainder = 1000;
    }

    @After
    public void unpaid() {
        // Puts the payment answer back to unpaid for whichever test runs next.
        PayTask.answerPaid(false);
    }

    private static void payWithAlipay(String amount) {
        Activity topUp = AppTestSupport.open(CashwithdrawFragment.class, null);
        ((EditText) topUp.findViewById(R.id.pay_money)).setText(amount);
        // Pressing 支付 opens the popup that lists the ways to pay.
        AppTestSupport.click(topUp, "支付");
        View row = AppTestSupport.inPopup("支付宝");
        // Climbs from the 支付宝 label to the enclosing pay_model row, which takes the click.
        while (row.getId() != R.id.pay_model) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The popup's btn confirms the chosen way to pay.
        AppTestSupport.popup().findViewById(R.id.btn).performClick();
    }

    @Test
    public void aPaidTopUpRaisesTheBalance() {
        PayTask.answerPaid(true);
        payWithAlipay("88.8");
        waitForToast("支付成功");
        // 88.8 is credited as 8880 hundredths on top of 1000.
        assertEquals(1000 + 8880, server.finance.wallet(PHONE).remainder);
        FinanceApi.Bill bill = server.finance.wallet(PHONE).bills.get(0);
        assertEquals(FinanceApi.BILL_TOP_UP, bill.type);
        // The bill keeps its amount as a string of hundredths.
        assertEquals("8880", bill.price);
    }

    @Test
    public void anUnpaidTopUpLeavesTheBalance() {
        payWithAlipay("50");
        waitForToast("支付请求被取消");
        // Nothing is credited and no bill is written when the payment is not made.
        assertEquals(1000, server.finance.wallet(PHONE).remainder);
        assertTrue(server.finance.wallet(PHONE).bills.isEmpty());
    }
}
