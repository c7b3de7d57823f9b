/*
 * Publishes a meal package from the home screen's publish menu. It first checks the refusals in
 * order: a missing name, use times that were chosen and then cleared, and missing rules, with
 * nothing stored by then. Next it fills the form with the shared PublishForms helpers, publishes,
 * and waits for the package in 套餐管理. Last it checks the form JSON the server received and that
 * every uploaded picture exists on the image server.
 */
package com.ralderia.merchant.android.release;

import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;

import com.ralderia.merchant.android.management.GoodsLists;

import standin.backend.OrderApi;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.backend.GoodsApi;

/** A meal package, opened from the home screen's 发布 → 发布套餐. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RelaseMealFragmentTest extends ImageBackendTestCase {

    @Test
    public void publishesThePackageWithItsDetailsAndRulesAndRefusesOneWithoutANameAClearedTimeOrRules() {
        String phone = "13900000902";
        Activity home = GoodsLists.home(server, phone, OrderApi.MEAL);
        Activity activity = GoodsLists.publishFromHome(home, "发布套餐");
        // The form is built asynchronously, so the test waits for its submit button before the
        // first tap.
        waitFor(() -> activity.findViewById(R.id.btn) != null);
        activity.findViewById(R.id.btn).performClick();
        // With everything empty, the name is the first field refused.
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());

        AppTestSupport.inputs(activity).get(0).setText("招牌双人套餐");
        ReleaseActivityFragmentTest.pickPictures(activity, picture(64, 48));
        AppTestSupport.field(activity, "套餐价格").setText("128");
        PublishForms.chooseUserCount(activity, "双人餐");
        PublishForms.chooseTimes(activity.getWindow().getDecorView(), "使用时间");
        PublishForms.tap(activity, "使用时间");
        // Reopening the time row and pressing its empty button clears the times chosen just
        // before, so the next submit is refused.
        AppTestSupport.popup().findViewById(R.id.btn_time_select_empty).performClick();
        activity.findViewById(R.id.btn).performClick();
        assertEquals("请选择使用时间", ShadowToast.getTextOfLatestToast());
        // The times are chosen again so that validation moves on.
        PublishForms.chooseTimes(activity.getWindow().getDecorView(), "使用时间");
        PublishForms.chooseDate(activity.getWindow().getDecorView(), "有效期至");
        PublishForms.addDetails(activity, "主食", "米饭", "2", "2");
        activity.findViewById(R.id.btn).performClick();
        assertEquals("请填写使用规则", ShadowToast.getTextOfLatestToast());
        // The refusal happened before anything reached the server.
        assertTrue(server.goods.goods(phone).isEmpty());
        PublishForms.addRule(activity, activity.getWindow().getDecorView(), "使用规则", "预约", "请提前一天预约");
        activity.findViewById(R.id.btn).performClick();
        waitFor(activity::isFinishing);
        AppTestSupport.waitForText(GoodsLists.fromHome(home, "套餐管理"), "招牌双人套餐");

        GoodsApi.Goods meal = server.goods.goods(phone).get(0);
        JsonObject form = meal.form;
        assertEquals("招牌双人套餐", form.get("name").getAsString());
        assertEquals(false, form.get("gb").getAsBoolean());
        // Choosing 双人餐 is sent as individualConfig "2".
        assertEquals("2", form.get("individualConfig").getAsString());
        assertTrue(form.get("goodsTypes").toString(), form.get("goodsTypes").toString().contains("米饭"));
        assertEquals("预约", form.getAsJsonArray("goodsRules").get(0).getAsJsonObject().get("title").getAsString());
        // Each picture name in pics must resolve on the image server; the name is the failure
        // message.
        for (JsonElement picture : form.getAsJsonArray("pics")) {
            assertNotNull(picture.getAsString(), zimg.image(picture.getAsString()));
        }
    }
}
