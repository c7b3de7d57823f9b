/*
 * Drives registration from the SMS login screen's 立即注册. The test enters a phone number, asks the
 * server for a code and types the last code sent. It then sets a password on the next screen. Both
 * screens must close, the server must hold the password, and the app must hold the account's token
 * with a Bearer prefix.
 */
package com.ralderia.merchant.android.register;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.nextStarted;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.android.base.user.UserInfo;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginSMSFragment;

import org.junit.Test;

import java.util.List;

/** Registering: LoginSMSFragment's toolbar "立即注册" opens RegisterFragment, then RegisterPwdFragment. */
public class RegisterFragmentTest extends BackendTestCase {

    @Test
    public void registersWithTheCodeAndThePassword() {
        AppTestSupport.loadConfig();
        Activity sms = AppTestSupport.open(LoginSMSFragment.class, null);
        text(sms, "立即注册").performClick();
        Activity register = nextStarted(sms);

        List<EditText> inputs = inputs(register);
        inputs.get(0).setText("13900000011");
        register.findViewById(R.id.tv_send).performClick();
        // Sending the code is asynchronous, so the test polls the server until a code for this
        // phone exists.
        waitFor(() -> server.lastCode("13900000011", "1") != null);
        inputs.get(1).setText(server.lastCode("13900000011", "1"));
        // The code is only submitted after it has been typed into the second input.
        register.findViewById(R.id.btn).performClick();

        Activity password = nextStarted(register);
        inputs(password).get(0).setText("secret123");
        password.findViewById(R.id.btn).performClick();
        waitFor(password::isFinishing);
        // Finishing the password screen must also close the registration screen beneath it.
        waitFor(register::isFinishing);

        assertEquals("secret123", server.account.password("13900000011"));
        // The stored token is the server's token for this merchant, prefixed with "Bearer ".
        assertEquals("Bearer " + server.account.merchant("13900000011").token, UserInfo.findToken(password));
    }
}
