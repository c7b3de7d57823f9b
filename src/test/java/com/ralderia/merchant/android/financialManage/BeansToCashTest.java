/*
 * Checks turning beans into balance on a 360dp-wide xxhdpi screen. The wallet holds 150000 (shown
 * as 1500 beans) at a rate of 0.5. A fixed 100-bean option is converted through the password
 * popup, then a custom 12.5 beans on the screen 自定义 opens. After each one the test checks the
 * server's bean count and balance, both kept in hundredths. NATIVE graphics mode lets the
 * readability checks and the key-height check use real measurements.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.manage.financialManage.youdou.FinacialManageYouDouFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Turning beans into cash on FinacialManageYouDouFragment: a fixed amount (YouDouRechargeItem) and
 * a custom one on OtherFinaciaYDFragment, each after the pay password, on a phone's screen (1080 px wide).
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BeansToCashTest extends BackendTestCase {

    private static final String PHONE = "13900001104";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void convertsAFixedAndACustomAmount() {
        AppTestSupport.loadConfig();
        AppTestSupport.signIn(server, PHONE);
        server.account.setPayPassword(PHONE, "135246");
        // Beans are kept in hundredths: 150000 shows as 1500.
        server.finance.wallet(PHONE).ymBean = 150000;
        server.finance.wallet(PHONE).beanRate = 0.5;

        Activity beans = AppTestSupport.open(FinacialManageYouDouFragment.class, null);
        waitForText(beans, "1500");
        assertTrue(AppTestSupport.readable(waitForText(beans, "5.0元")));
        // At rate 0.5, the 100-bean option is worth 50.0元.
        waitForText(beans, "50.0元");
        tapRow(beans, "100优豆");
        // Runs pending main-thread work so the password popup is laid out before its keys are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        // The first key's label: the first child of the first cell in the popup's key grid.
        TextView one = (TextView) ((ViewGroup) ((GridView) AppTestSupport.popup().findViewById(R.id.gv_datas)).getChildAt(0)).getChildAt(0);
        // The key must be at least one line of text tall, or its digit is cut off on this screen
        // size.
        assertTrue(one.getHeight() + " < " + one.getLineHeight() + ": the keys cut their digits off", one.getHeight() >= one.getLineHeight());
        AppTestSupport.typePassword("135246");
        waitForToast("提现成功");
        waitForText(beans, "1400");
        // 100 beans are 10000 in hundredths, leaving 140000 (1400 shown).
        assertEquals(140000, server.finance.wallet(PHONE).ymBean);
        // 100 beans × 0.5 = 50.00, credited as 5000 hundredths.
        assertEquals(5000, server.finance.wallet(PHONE).remainder);

        // Clears the first 提现成功 toast so the next wait can only be met by the second conversion's
        // toast.
        ShadowToast.reset();
        tapRow(beans, "自定义");
        Activity custom = nextStarted(beans);
        // The custom screen starts from the beans left after the first conversion.
        waitForText(custom, "可提现优豆 1400");
        // A fractional bean amount is accepted.
        inputs(custom).get(0).setText("12.5");
        assertTrue(AppTestSupport.readable(AppTestSupport.text(custom, "提现至余额")));
        AppTestSupport.click(custom, "提现至余额");
        AppTestSupport.typePassword("135246");
        waitForToast("提现成功");
        waitFor(custom::isFinishing);
        // 12.5 beans are 1250 hundredths; 12.5 × 0.5 = 6.25, credited as 625.
        assertEquals(140000 - 1250, server.finance.wallet(PHONE).ymBean);
        assertEquals(5000 + 625, server.finance.wallet(PHONE).remainder);
    }
}
