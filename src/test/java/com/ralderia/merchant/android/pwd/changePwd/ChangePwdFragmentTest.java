/*
 * Changes the login password from the account security screen's "修改密码" row. submit fills the old
 * and new passwords and presses the button. The server's record shows the result: with the right
 * old password it holds the new one and the screen finishes; with a wrong one it keeps the old and
 * the screen stays open.
 */
package com.ralderia.merchant.android.pwd.changePwd;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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

/** Changing the login password: AccountSecurityFragment's row "修改密码" opens ChangePwdFragment. */
public class ChangePwdFragmentTest extends BackendTestCase {

    private static final String PHONE = "13900000031";

    @Before
    public void signIn() {
        AppTestSupport.loadConfig();
        AppTestSupport.signIn(server, PHONE);
        // The password the tests must give as the old one, or fail with.
        server.account.setPassword(PHONE, "oldpass1");
    }

    /**
     * Opens the security screen, clicks the row holding "修改密码", fills the first two inputs with
     * the old and new passwords and presses btn, then returns the change screen so the caller can
     * check whether it finishes.
     */
    private Activity submit(String oldPassword, String newPassword) {
        Activity security = AppTestSupport.open(AccountSecurityFragment.class, null);
        ((View) waitForText(security, "修改密码").getParent()).performClick();
        Activity activity = nextStarted(security);
        List<EditText> inputs = inputs(activity);
        inputs.get(0).setText(oldPassword);
        inputs.get(1).setText(newPassword);
        activity.findViewById(R.id.btn).performClick();
        return activity;
    }

    @Test
    public void changesThePassword() {
        Activity activity = submit("oldpass1", "newpass1");
        waitForToast("修改登录密码成功！");
        waitFor(activity::isFinishing);
        assertEquals("newpass1", server.account.password(PHONE));
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        Activity activity = submit("oldpass2", "newpass1");
        waitForToast("修改登录密码失败");
        // A failed change leaves the screen open for another try.
        assertFalse(activity.isFinishing());
        assertEquals("oldpass1", server.account.password(PHONE));
    }
}
