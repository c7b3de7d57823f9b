package com.ralderia.merchant.android.pwd.setPayPwd;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.personal_settings.AccountSecurityFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/**
 * Setting the pay password: AccountSecurityFragment's "设置支付密码" (shown while none is set) opens the
 * SMS check, then the password is typed twice.
 */
public class SetPayPwdTest extends BackendTestCase {

    @Before
    public void loadConfig() {
        AppTestSupport.loadConfig();
    }

    /** The security screen the password is set from. */
    private Activity security;

    /**
     * Signs in a merchant with this phone and goes from the security screen through the SMS check and
     * the first entry; returns the second entry's screen.
     */
    private Activity secondEntry(String phone, String first) {
        AppTestSupport.signIn(server, phone);
        security = AppTestSupport.open(AccountSecurityFragment.class, null);
        ((View) waitForText(security, "设置支付密码").getParent()).performClick();
        Activity phoneStep = nextStarted(security);
        List<EditText> inputs = inputs(phoneStep);
        inputs.get(0).setText(phone);
        phoneStep.findViewById(R.id.tv_send).performClick();
        waitFor(() -> server.lastCode(phone, "8") != null);
        inputs.get(1).setText(server.lastCode(phone, "8"));
        phoneStep.findViewById(R.id.btn).performClick();

        Activity firstEntry = nextStarted(phoneStep);
        inputs(firstEntry).get(0).setText(first);
        return nextStarted(firstEntry);
    }

    @Test
    public void setsThePayPasswordTypedTwice() {
        Activity activity = secondEntry("13900000041", "246810");
        inputs(activity).get(0).setText("246810");
        waitForToast("设置支付密码成功！");
        waitFor(activity::isFinishing);
        assertEquals("246810", server.account.payPassword("13900000041"));
        waitForText(security, "修改支付密码");
        assertFalse(AppTestSupport.shows(security, "未设置"));
    }

    @Test
    public void twoDifferentEntriesAreRefused() {
        Activity activity = secondEntry("13900000042", "246810");
        inputs(activity).get(0).setText("246811");
        waitForToast("两次输入不一致，请重新设置");
        assertFalse(activity.isFinishing());
        assertNull(server.account.payPassword("13900000042"));
    }
}
