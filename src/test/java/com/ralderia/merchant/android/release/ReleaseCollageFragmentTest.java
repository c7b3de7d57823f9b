/*
 * Drives the group-buy publishing form from a meal store's home screen against the test backend,
 * fills every field, and shows that a one-person group is refused before a three-person group is
 * published. After the form closes, it waits for the deal to appear in the group-buy management
 * screen. It then reads the form the backend stored for that phone and checks the name, the group
 * flag, the headcount, both prices in cents, the dish detail and the uploaded picture.
 */
package com.ralderia.merchant.android.release;

import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;

import com.ralderia.merchant.android.management.GoodsLists;

import standin.backend.OrderApi;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;


/** A group-buy deal, opened from a meal store's home screen, 发布 → 发布拼团. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseCollageFragmentTest extends ImageBackendTestCase {

    @Test
    public void publishesTheGroupBuyAtRatesJustUnder100PercentAndRefusesOneForASinglePerson() {
        String phone = "13900000903";
        Activity home = GoodsLists.home(server, phone, OrderApi.MEAL);
        Activity activity = GoodsLists.publishFromHome(home, "发布拼团");
        // The publish button is found only once the form has inflated, so the check waits for it
        // before testing that it is readable.
        waitFor(() -> activity.findViewById(R.id.btn) != null);
        assertTrue(AppTestSupport.readable(activity.findViewById(R.id.btn)));

        AppTestSupport.inputs(activity).get(0).setText("三人拼团烤鱼");
        ReleaseActivityFragmentTest.pickPictures(activity, picture(64, 48));
        AppTestSupport.tapRow(activity, "拼团价格");
        List<EditText> prices = PublishForms.edits(popup());
        // Prices are typed in yuan and stored in cents: 99 becomes 9900 and 168 becomes 16800, as
        // the final assertions expect.
        prices.get(0).setText("99");
        prices.get(1).setText("168");
        popup().findViewById(R.id.save).performClick();
        EditText people = AppTestSupport.field(activity, "拼团人数");
        // A headcount of 1 is entered first, so the first submit fails on that field alone while
        // every other field is already valid.
        people.setText("1");
        PublishForms.chooseUserCount(activity, "3-4人餐");
        PublishForms.chooseTimes(activity.getWindow().getDecorView(), "使用时间");
        PublishForms.chooseDate(activity.getWindow().getDecorView(), "有效期至");
        PublishForms.addDetails(activity, "主菜", "烤鱼", "1", "99");
        PublishForms.addRule(activity, activity.getWindow().getDecorView(), "使用规则", "到店", "无需预约");
        // Each of the three rate popups gets 99.99, and the count below expects exactly three
        // "99.99%" labels; the latest toast is the failure message.
        for (String rate : new String[] {"推广拥金", "红包返还比例", "优免豆返还比例"}) {
            PublishForms.fillPopup(activity.getWindow().getDecorView(), rate, "99.99");
        }
        assertEquals(ShadowToast.getTextOfLatestToast(), 3,
                Collections.frequency(AppTestSupport.texts(activity.getWindow().getDecorView()), "99.99%"));
        activity.findViewById(R.id.btn).performClick();
        // The same EditText is kept, so changing it to 3 below resubmits without refilling the
        // form.
        assertEquals("拼团至少两人", ShadowToast.getTextOfLatestToast());

        people.setText("3");
        activity.findViewById(R.id.btn).performClick();
        waitFor(activity::isFinishing);
        AppTestSupport.waitForText(GoodsLists.fromHome(home, "拼团管理"), "三人拼团烤鱼");
        // The first goods the backend holds for this phone is the one just published, because the
        // account starts with no goods.
        JsonObject form = server.goods.goods(phone).get(0).form;
        assertEquals("三人拼团烤鱼", form.get("name").getAsString());
        assertEquals(true, form.get("gb").getAsBoolean());
        assertEquals(3, form.get("people").getAsInt());
        assertEquals(9900, form.get("price").getAsLong());
        assertEquals(16800, form.get("originalPrice").getAsLong());
        assertTrue(form.get("goodsTypes").toString(), form.get("goodsTypes").toString().contains("烤鱼"));
        String picture = form.getAsJsonArray("pics").get(0).getAsString();
        // The picture name comes from the posted form, and the base class's image store must
        // return data for it.
        assertNotNull(picture, zimg.image(picture));
    }
}
