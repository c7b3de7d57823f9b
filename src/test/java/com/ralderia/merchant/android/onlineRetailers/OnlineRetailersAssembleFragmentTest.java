/*
 * Publishes a group-buy product through the form opened from the home screen's 发布 menu, then
 * checks the goods record stored for the seeded store. The form is filled in order: the name, one
 * picture, the group-buy price popup, the people count, and the description editor. The editor's
 * result must be handed back to the form before 发布 is tapped. A count of 1 is refused by toast
 * first, so the later publish also shows that the same form accepts 3 after a refusal.
 */
package com.ralderia.merchant.android.onlineRetailers;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.backend.GoodsApi;

/** Publishing a retail group-buy product (发布→发布拼团). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineRetailersAssembleFragmentTest extends ImageBackendTestCase {

    @Test
    public void publishesAGroupBuyForTheNumberOfPeople() {
        long storeId = server.home.seedStore("13900000204", "枣园", 2);
        Activity form = OnlineRetailersFragmentTest.fromHome("13900000204", "发布拼团");
        // Unlike the single-product form, this one offers no category row.
        assertFalse(shows(form, "产品分类"));

        AppTestSupport.inputs(form).get(0).setText("有机红枣两斤");
        OnlineRetailersFragmentTest.pickPictures(form, picture(64, 48));
        tapRow(form, "拼团价格");
        OnlineRetailersFragmentTest.fill(AppTestSupport.popup(), "19.9", "29.9");
        AppTestSupport.popup().findViewById(com.ralderia.merchant.android.R.id.save).performClick();
        AppTestSupport.field(form, "拼团人数").setText("1");
        click(form, "发布");
        // Fewer than two people is refused; the count is then corrected to 3 and the same form is
        // reused.
        assertEquals("拼团至少两人", ShadowToast.getTextOfLatestToast());
        AppTestSupport.field(form, "拼团人数").setText("3");

        tapRow(form, "产品详情");
        Activity detail = AppTestSupport.nextForResult(form);
        AppTestSupport.inputs(detail).get(0).setText("新疆若羌灰枣");
        OnlineRetailersFragmentTest.pickPictures(detail, picture(64, 64));
        click(detail, "提交");
        AppTestSupport.returnResult(form, detail);

        click(form, "发布");
        // The form finishes once publishing succeeds, so waiting on isFinishing puts the toast and
        // stored-goods checks after the publish.
        waitFor(form::isFinishing);
        assertEquals("发布拼团成功", ShadowToast.getTextOfLatestToast());
        List<GoodsApi.Goods> goods = server.goods.goods(storeId);
        assertEquals(1, goods.size());
        // The group-buy entry stores the goods with type normal and marks it through the gb flag.
        assertEquals("normal", goods.get(0).type);
        JsonObject sent = goods.get(0).form;
        assertEquals("有机红枣两斤", sent.get("name").getAsString());
        assertTrue(sent.get("gb").getAsBoolean());
        assertEquals(3, sent.get("people").getAsInt());
        // Prices go out in hundredths: 19.9 becomes 1990 and 29.9 becomes 2990.
        assertEquals(1990, sent.get("price").getAsLong());
        assertEquals(2990, sent.get("originalPrice").getAsLong());
        assertEquals("新疆若羌灰枣", sent.get("desc").getAsString());
    }
}
