/*
 * Tests logging in with a password. openFromSmsLogin opens the SMS login screen, taps its 密码登录
 * link and takes the activity that starts as the password screen. submit types the phone and
 * password into the first two inputs and presses the button. The @Before hook loads the config and
 * sets the account's password, so both tests start from the same account. A correct login stores
 * "Bearer " plus the merchant's token; a wrong password shows a dialog and leaves the screen open.
 */
package com.ralderia.merchant.android.login;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.user.UserInfo;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Logging in with a password: LoginSMSFragment's "密码登录" link opens LoginFragment. */
public class LoginFragmentTest extends BackendTestCase {

    @Before
    public void loadConfig() {
        AppTestSupport.loadConfig();
        // Set before each test, so the account always has this password whatever ran before.
        server.account.setPassword("13900000001", "secret123");
    }

    private Activity openFromSmsLogin() {
        Activity sms = AppTestSupport.open(LoginSMSFragment.class, null);
        text(sms, "密码登录").performClick();
        return nextStarted(sms);
    }

    private static void submit(Activity activity, String phone, String password) {
        List<EditText> inputs = inputs(activity);
        inputs.get(0).setText(phone);
        inputs.get(1).setText(password);
        activity.findViewById(R.id.btn).performClick();
    }

    @Test
    public void logsInWithThePasswordShownByTheFirstTapOnTheEye() {
        Activity activity = openFromSmsLogin();
        activity.findViewById(R.id.show_pwd).performClick();
        // One tap on the eye removes the password mask from the second input.
        assertFalse(inputs(activity).get(1).getTransformationMethod() instanceof PasswordTransformationMethod);
        submit(activity, "13900000001", "secret123");
        waitFor(activity::isFinishing);
        // The stored token is the server's token for this merchant with the "Bearer " prefix.
        assertEquals("Bearer " + server.account.merchant("13900000001").token, UserInfo.findToken(activity));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWrongPasswordIsRefused() {
        Activity activity = openFromSmsLogin();
        // One character off the stored password.
        submit(activity, "13900000001", "secret124");
        // The refusal comes after the server answers, so the test waits for the dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
        assertEquals("用户名或者密码错误，是否找回密码？", message.getText().toString());
        assertTrue(AppTestSupport.readable(ShadowDialog.getLatestDialog().findViewById(R.id.cancel)));
        assertTrue(AppTestSupport.readable(ShadowDialog.getLatestDialog().findViewById(R.id.commit)));
        // No token is kept, and the screen stays open.
        assertNull(UserInfo.findToken(activity));
        assertFalse(activity.isFinishing());
    }
}
