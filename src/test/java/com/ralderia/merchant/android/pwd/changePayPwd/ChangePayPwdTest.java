/*
 * Changes the pay password from the account security screen. Before each test a merchant is signed
 * in and given a pay password on the server, so the screen offers "修改支付密码". oldPayPwd clicks that
 * row and returns the old-password screen. The right old password leads to two entries of the new
 * one, and the server then stores it. A wrong one is refused with a toast, nothing further is
 * started, and the stored password stays the same.
 */
package com.ralderia.merchant.android.pwd.changePayPwd;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.personal_settings.AccountSecurityFragment;

import org.junit.Before;
import org.junit.Test;

/**
 * Changing the pay password: AccountSecurityFragment's "修改支付密码" (shown once one is set) opens
 * OldPayPwdFragment; the old one is checked on the stand-in, then the new one is typed twice.
 */
public class ChangePayPwdTest extends BackendTestCase {

    private static final String PHONE = "13900000051";

    /**
     * Config loads first, then sign-in, then the password, which has to exist for the change row
     * to show.
     */
    @Before
    public void signIn() {
        AppTestSupport.loadConfig();
        AppTestSupport.signIn(server, PHONE);
        server.account.setPayPassword(PHONE, "135790");
    }

    private Activity oldPayPwd() {
        Activity security = AppTestSupport.open(AccountSecurityFragment.class, null);
        ((View) waitForText(security, "修改支付密码").getParent()).performClick();
        // Returns the activity the row click started.
        return nextStarted(security);
    }

    @Test
    public void changesThePayPasswordFromTheOldOne() {
        Activity old = oldPayPwd();
        // No button is pressed: typing the full old password alone must start the next screen,
        // which the test waits for.
        inputs(old).get(0).setText("135790");
        waitFor(() -> shadowOf(old).peekNextStartedActivity() != null);
        Activity first = nextStarted(old);
        inputs(first).get(0).setText("864200");
        // The first entry starts the second-entry screen once it is typed, and both entries are
        // the same here.
        Activity second = nextStarted(first);
        inputs(second).get(0).setText("864200");
        waitForToast("修改支付密码成功！");
        // The flow ends with the success toast and the last screen finishing, after which the
        // server holds the new password.
        waitFor(second::isFinishing);
        assertEquals("864200", server.account.payPassword(PHONE));
    }

    @Test
    public void aWrongOldPayPasswordIsRefused() {
        Activity old = oldPayPwd();
        inputs(old).get(0).setText("135791");
        waitForToast("支付密码错误");
        // getNextStartedActivity returning null shows that the refusal started no screen.
        assertNull(shadowOf(old).getNextStartedActivity());
        assertEquals("135790", server.account.payPassword(PHONE));
    }
}
