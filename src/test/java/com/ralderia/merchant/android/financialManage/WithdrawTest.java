/*
 * Checks withdrawing from a 500.00 balance to the one bank card signIn adds. withdrawal goes from
 * the balance screen to the withdrawal screen, picks the card from its popup, types the amount and
 * presses confirm. It keeps the balance screen in the balance field so the test can check it after
 * the withdrawal screen closes. The tests then enter the pay password on the popup keyboard. They
 * cover a successful withdrawal, then the amount field's input rules, an amount over the balance
 * and a wrong password.
 */
package com.ralderia.merchant.android.financialManage;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.SpannableString;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.BalanceFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.backend.FinanceApi;

/**
 * Withdrawing to a bank card: BalanceFragment's 提现至银行卡 opens CashwithdrawalBANKFragment, the
 * card is picked from BankChooseDialog, the amount typed and the pay password entered on
 * PasswordKeyboard.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WithdrawTest extends BackendTestCase {

    private static final String PHONE = "13900001102";

    @Before
    public void signIn() {
        AppTestSupport.loadConfig();
        AppTestSupport.signIn(server, PHONE);
        server.account.setPayPassword(PHONE, "246810");
        server.finance.wallet(PHONE).remainder = 50000;
        server.finance.wallet(PHONE).bills.clear();
        server.finance.wallet(PHONE).cards.clear();
        // The card the withdrawal popup lists first.
        server.finance.addCard(PHONE, "6222020200112233");
    }

    private Activity balance;

    /** The withdrawal screen as 提现至银行卡 opens it, the card chosen and the amount typed. */
    private Activity withdrawal(String amount) {
        balance = AppTestSupport.open(BalanceFragment.class, null);
        // The 50000 balance in hundredths shows as 500.00.
        waitForText(balance, "500.00");
        tapRow(balance, "提现至银行卡");
        waitFor(() -> shadowOf(balance).peekNextStartedActivity() != null);
        Activity withdraw = nextStarted(balance);
        // The card row (the label's own text takes no part in it)
        View row = (View) waitForText(withdraw, "提现到").getParent();
        // Climbs to the first ancestor with a click listener, which opens the card popup.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView cards = AppTestSupport.popup().findViewById(R.id.lv_datas);
        // The only card, clicked through a fresh row view from the popup's adapter.
        cards.getAdapter().getView(0, null, cards).performClick();
        // The chosen card shows as the bank name and the last four digits.
        waitForText(withdraw, "工商银行(2233)");
        inputs(withdraw).get(0).setText(amount);
        assertTrue(AppTestSupport.readable(AppTestSupport.text(withdraw, "两小时到帐，确认提现")));
        AppTestSupport.click(withdraw, "两小时到帐，确认提现");
        return withdraw;
    }

    @Test
    public void withdrawsToTheChosenCard() {
        Activity withdraw = withdrawal("120");
        // The password popup is up once its forgetpass link exists.
        waitFor(() -> AppTestSupport.popup().findViewById(R.id.forgetpass) != null);
        assertTrue(AppTestSupport.readable(AppTestSupport.popup().findViewById(R.id.forgetpass)));
        AppTestSupport.typePassword("246810");
        waitForToast("已提交申请，敬请等待");
        // 120 is taken as 12000 hundredths.
        assertEquals(50000 - 12000, server.finance.wallet(PHONE).remainder);
        FinanceApi.Bill bill = server.finance.wallet(PHONE).bills.get(0);
        assertEquals(FinanceApi.BILL_WITHDRAW, bill.type);
        assertEquals("12000", bill.price);
        waitFor(withdraw::isFinishing);
        // The balance screen shows the new balance: 500.00 - 120.00 = 380.00.
        waitForText(balance, "380.00");
    }

    @Test
    public void aTypedDigitReplacesTheSelectedAmountAndMoreThanTheBalanceASecondPointOrAWrongPayPasswordAreRefused() {
        // 500.01 is more than the 500.00 balance, so confirming only shows a toast.
        Activity withdraw = withdrawal("500.01");
        waitForToast("提现金额不足哦");
        EditText amount = inputs(withdraw).get(0);
        amount.setText("600");
        // Replacing the whole text, as a typed digit does over a selection, leaves just the digit.
        amount.getText().replace(0, amount.length(), "8");
        assertEquals("8", amount.getText().toString());
        amount.setText("1.5");
        // Editable edits go through the field's input filters, which reject a second decimal
        // point, so 1.5 stays.
        amount.getText().append(new SpannableString("."));
        assertEquals("1.5", amount.getText().toString());

        inputs(withdraw).get(0).setText("100");
        AppTestSupport.click(withdraw, "两小时到帐，确认提现");
        // One digit off the password set in signIn.
        AppTestSupport.typePassword("246811");
        waitForToast("支付密码错误");
        // A refused password changes neither the balance nor the bills.
        assertEquals(50000, server.finance.wallet(PHONE).remainder);
        assertTrue(server.finance.wallet(PHONE).bills.isEmpty());
    }
}
