/*
 * Resets a forgotten login password from the login screen's "忘记密码". passwordStep types the phone,
 * sends a code, waits for the server to record it and types either that code or a different one
 * before moving on. The new password is then submitted, and the server's record shows whether it
 * was accepted. A merchant is never signed in; the old password is set on the server before each
 * test.
 */
package com.ralderia.merchant.android.pwd.forgetPwd;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginFragment;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Resetting a forgotten login password: LoginFragment's toolbar "忘记密码", then ForgetPwdFragment. */
public class ForgetPwdFragmentTest extends BackendTestCase {

    private static final String PHONE = "13900000021";

    @Before
    public void seed() {
        AppTestSupport.loadConfig();
        // The password the reset must replace, or keep when the code is wrong.
        server.account.setPassword(PHONE, "oldpass1");
    }

    /** Opens the phone step from the login screen and returns the new-password step for this code. */
    private Activity passwordStep(boolean rightCode) {
        // Works from the login screen through the phone step and returns the new-password screen
        // that follows it.
        Activity login = AppTestSupport.open(LoginFragment.class, null);
        text(login, "忘记密码").performClick();
        Activity phoneStep = nextStarted(login);
        List<EditText> inputs = inputs(phoneStep);
        inputs.get(0).setText(PHONE);
        phoneStep.findViewById(R.id.tv_send).performClick();
        // Sending is asynchronous, so the test waits until the server holds a code of kind "3" for
        // this phone.
        waitFor(() -> server.lastCode(PHONE, "3") != null);
        String code = server.lastCode(PHONE, "3");
        // A wrong code is made to differ from the real one: "111111" if the real code is "000000",
        // else "000000"; a real code of "482913" gives "000000".
        inputs.get(1).setText(rightCode ? code : code.equals("000000") ? "111111" : "000000");
        phoneStep.findViewById(R.id.btn).performClick();
        // The phone step moves on even with a wrong code, so the refusal only comes on the final
        // submit.
        return nextStarted(phoneStep);
    }

    @Test
    public void setsTheNewPasswordWithTheCode() {
        Activity activity = passwordStep(true);
        inputs(activity).get(0).setText("newpass1");
        activity.findViewById(R.id.btn).performClick();
        waitForToast("找回登录密码成功！");
        waitFor(activity::isFinishing);
        assertEquals("newpass1", server.account.password(PHONE));
    }

    @Test
    public void aWrongCodeIsRefused() {
        Activity activity = passwordStep(false);
        inputs(activity).get(0).setText("newpass1");
        activity.findViewById(R.id.btn).performClick();
        // The wrong code is refused when the new password is submitted: the screen stays open and
        // the old password stays in place.
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());
        assertEquals("oldpass1", server.account.password(PHONE));
    }
}
