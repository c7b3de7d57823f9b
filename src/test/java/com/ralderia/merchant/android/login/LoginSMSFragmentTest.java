/*
 * Tests logging in with an SMS code on LoginSMSFragment, opened with no arguments. sendCode types
 * the phone, presses the send button and waits until the backend holds a code for that phone,
 * which it returns. The successful login checks the send button's label fits on one line at 360
 * dp. It then checks that the token is stored, that the user id becomes the push alias, and that
 * the token becomes a common header for all requests. Other tests cover a wrong code and an empty
 * or malformed phone.
 */
package com.ralderia.merchant.android.login;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.user.UserInfo;
import com.igexin.sdk.PushManager;
import com.lzy.okgo.OkGo;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Logging in with an SMS code, opened the way HomeActivity1 opens it, against the backend stand-in. */
public class LoginSMSFragmentTest extends BackendTestCase {

    private Activity open() {
        return AppTestSupport.open(LoginSMSFragment.class, null);
    }

    /** On a 360 dp phone (StartApp's), the code button shows its label whole on one line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp-xxhdpi")
    public void logsInWithTheCodeTheServerSent() {
        Activity activity = open();
        TextView send = activity.findViewById(R.id.tv_send);
        assertEquals("获取验证码", send.getText().toString());
        assertEquals(1, send.getLineCount());
        // The label's measured width must fit in the view width minus its total paddings, which
        // include any compound drawables.
        assertTrue(send.getPaint().measureText("获取验证码")
                <= send.getWidth() - send.getTotalPaddingLeft() - send.getTotalPaddingRight());
        List<EditText> inputs = inputs(activity);
        inputs.get(1).setText(sendCode(activity, inputs, "13800000001"));

        activity.findViewById(R.id.btn).performClick();
        waitFor(activity::isFinishing);

        String token = UserInfo.findToken(activity);
        assertTrue(token, token.startsWith("Bearer "));
        assertTrue(UserInfo.findUserId(activity).length() > 0);
        // The push alias is set to the logged-in user's id.
        assertEquals(UserInfo.findUserId(activity), PushManager.getInstance().getAlias());
        // OkGo's common headers must carry Authorization set to exactly the stored token, so later
        // requests send it.
        assertTrue(OkGo.getInstance().getCommonHeaders().entrySet().toString().contains("Authorization=" + token));
    }

    @Test
    public void aWrongCodeIsRefusedAndNoTokenKept() {
        Activity activity = open();
        List<EditText> inputs = inputs(activity);
        String code = sendCode(activity, inputs, "13800000002");
        // Picks a wrong code that always differs from the issued one: 111111 if the issued code is
        // 000000, otherwise 000000.
        inputs.get(1).setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn).performClick();
        waitForToast("登录失败");
        assertNull(UserInfo.findToken(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void anEmptyOrMalformedPhoneSendsNothing() {
        Activity activity = open();
        // Pressing login with no phone typed only toasts warn_mobile_null.
        activity.findViewById(R.id.btn).performClick();
        assertEquals(activity.getString(R.string.warn_mobile_null), ShadowToast.getTextOfLatestToast());
        assertNull(UserInfo.findToken(activity));

        // The comma makes the phone malformed: the send button toasts warn_mobilr_error, and the
        // backend issues no code for it.
        inputs(activity).get(0).setText("14,12345678");
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals(activity.getString(R.string.warn_mobilr_error), ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("14,12345678", "5"));
    }

    /** Types the phone, presses the captcha button and returns the code the stand-in issued. */
    private static String sendCode(Activity activity, List<EditText> inputs, String phone) {
        inputs.get(0).setText(phone);
        activity.findViewById(R.id.tv_send).performClick();
        // The code is written into an array from inside the lambda, because a lambda can only
        // capture effectively final locals.
        final String[] code = new String[1];
        waitFor(() -> (code[0] = server.lastCode(phone, "5")) != null);
        return code[0];
    }

}
