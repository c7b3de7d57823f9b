/*
 * Tests the red-envelope publish form against the test backend, including the picture upload.
 * fill() opens the form, types the description, answers the picture picker with a generated 64×48
 * file, and fills in money and count. The first test gives the account a pay password and a
 * 50000-cent wallet. It picks a location and a gender, pays from the balance with the six-digit
 * password, and checks the stored envelope and the lower balance. The second checks the refusal
 * toasts in their order and that no envelope is stored.
 */
package com.ralderia.merchant.android.redEnvelope;

import static com.ralderia.merchant.android.AppTestSupport.field;
import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.backend.BackendServer;
import standin.backend.RedPacketApi;

/** Publishing a red envelope, opened as the home screen's 发布 menu opens it. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RedEnvelopeFragmentTest extends ImageBackendTestCase {

    @Test
    public void thePublishedEnvelopeIsPaidFromTheWallet() {
        AppTestSupport.loadConfig();
        AppTestSupport.openStore(server, "13900000170");
        BackendServer.Merchant merchant = server.account.merchant("13900000170");
        server.account.setPayPassword("13900000170", "123456");
        // The remainder is in cents: 50000 shows as ¥500.00 in the payment popup below.
        server.finance.wallet("13900000170").remainder = 50000;

        Activity form = fill("开业大吉", "100", "10");
        // Each label must be found on the form and pass the readability check.
        for (String label : new String[]{"*最多上传8张，长按图片拖动，改变图片顺序", "红包将发放给符合条件的用户", "发放红包"}) {
            assertTrue(label, AppTestSupport.readable(AppTestSupport.text(form, label)));
        }
        AppTestSupport.tapRow(form, "位置");
        // The map opens for a result, and returnResult hands its answer back to the form.
        Activity map = AppTestSupport.nextForResult(form);
        // The map shows 1km before 确定 is pressed; that range is stored as radius 1.
        waitFor(() -> shows(map, "1km"));
        AppTestSupport.click(map, "确定");
        AppTestSupport.returnResult(form, map);
        AppTestSupport.tapRow(form, "红包将发放给符合条件的用户");
        AppTestSupport.tapRow(form, "性别");
        // Choosing 女 is stored as sex 2.
        inPopup("女").performClick();

        AppTestSupport.click(form, "发放红包");
        waitFor(() -> popupShows("余额支付（可用余额 ¥500.00）"));
        inPopup("确认支付").performClick();
        // The password keypad is detected by its digit 1 appearing in the popup.
        waitFor(() -> popupShows("1"));
        // Each digit of the pay password set above is tapped on the keypad, one at a time.
        for (char digit : "123456".toCharArray()) {
            inPopup(String.valueOf(digit)).performClick();
        }
        waitForToast("发布红包成功");

        RedPacketApi.Envelope envelope = server.redPackets.envelopes(merchant).get(0);
        assertEquals("开业大吉", envelope.desc);
        // 100 yuan is stored as 10000 cents; amount is the count of 10.
        assertEquals(10000, envelope.money);
        assertEquals(10, envelope.amount);
        assertEquals(1, envelope.radius);
        assertEquals(2, envelope.sex);
        assertNotNull(zimg.image(envelope.pics.get(0)));
        // 50000 − 10000 = 40000 cents left after paying.
        assertEquals(40000, server.finance.wallet("13900000170").remainder);
        waitFor(form::isFinishing);
    }

    @Test
    public void aMissingOrZeroCountAndAMissingRangeAreRefused() {
        AppTestSupport.openStore(server, "13900000171");
        Activity form = fill("开业大吉", "100", "");
        AppTestSupport.click(form, "发放红包");
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        field(form, "红包个数").setText("0");
        AppTestSupport.click(form, "发放红包");
        assertEquals("红包个数至少为1", ShadowToast.getTextOfLatestToast());
        // A 20-digit count gets the same message as an empty one, as the next assertion requires.
        field(form, "红包个数").setText("99999999999999999999");
        AppTestSupport.click(form, "发放红包");
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());
        field(form, "红包个数").setText("1");
        AppTestSupport.click(form, "发放红包");
        // Once the count is valid, the missing location is the next refusal.
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        assertTrue(server.redPackets.envelopes(server.account.merchant("13900000171")).isEmpty());
    }

    /** Opens the form and fills in the description, one picture, the money in yuan and the count. */
    private static Activity fill(String desc, String money, String count) {
        // The form needs no arguments, so null is passed.
        Activity form = AppTestSupport.open(RedEnvelopeFragment.class, null);
        AppTestSupport.inputs(form).get(0).setText(desc);
        RecyclerView pictures = form.findViewById(R.id.recycler);
        // The first child of the picture list is the add slot; tapping it starts the picker for a
        // result.
        pictures.getChildAt(0).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(AppTestSupport.picture(64, 48)))));
        field(form, "红包金额").setText(money);
        field(form, "红包个数").setText(count);
        return form;
    }

    /**
     * inPopup throws AssertionError or NullPointerException while the popup or its text is absent.
     * Both become false so waitFor can keep polling.
     */
    private static boolean popupShows(String text) {
        try {
            return inPopup(text) != null;
        } catch (AssertionError | NullPointerException notShown) {
            return false;
        }
    }
}
