/*
 * Covers a rejected store application. The test backend holds a form with a rejection reason, and
 * the fix screen must show that reason and resubmit the form with one field changed. The
 * interior-picture screen needs two pictures before it uploads them to the Zimg server that
 * ImageBackendTestCase runs.
 */
package com.ralderia.merchant.android.business;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.field;
import static com.ralderia.merchant.android.AppTestSupport.pick;
import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.withId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.backend.StoreApi;

/** Fixing a rejected application, opened as HomeActivity1's overlay opens it for a rejected store. */
public class StoreFailFragmentTest extends ImageBackendTestCase {

    @Test
    public void showsTheReasonAndResubmitsTheFixedForm() {
        AppTestSupport.openStore(server, "13900000020");
        // The rejection reason is what the screen must show before anything is edited.
        server.stores.setAuditState("13900000020", StoreApi.REJECTED, "门店名称与营业执照不符");
        JsonArray others = new JsonArray();
        // Two addresses are placed in the stored form, and the resubmitted form must carry the
        // same array back.
        others.add("http://127.0.0.1:1/other1#33_33");
        others.add("http://127.0.0.1:1/other2#34_34");
        server.stores.storeForm("13900000020").add("otherLicenses", others);
        Activity activity = AppTestSupport.open(StoreFailFragment.class, null);
        waitFor(() -> shows(activity, "门店名称与营业执照不符"));
        tapRow(activity, "基本信息");
        field(activity, "门店名称").setText("老街餐饮");

        click(activity, "提交信息");
        waitFor(activity::isFinishing);

        JsonObject form = server.stores.storeForm("13900000020");
        // Only the store name was typed, so the other values must come back from the form the
        // backend already held.
        assertEquals("老街餐饮", form.get("storeName").getAsString());
        assertEquals("张三", form.getAsJsonObject("businessLicense").get("licenseManagerName").getAsString());
        assertEquals("李四", form.getAsJsonObject("idCard").get("realName").getAsString());
        assertEquals(111, form.get("typeId").getAsInt());
        assertEquals(others, form.getAsJsonArray("otherLicenses"));
    }

    @Test
    public void interiorPicturesNeedTwoAndAreUploaded() {
        Bundle args = new Bundle();
        args.putString("path", null);
        Activity activity = AppTestSupport.open(InteriorMapFragment.class, args);
        // The image slots are looked up once, and the first two are filled one at a time.
        View[] slots = withId(activity, com.android.base.R.id.image).toArray(new View[0]);
        slots[0].performClick();
        pick(activity, picture(64, 48));
        click(activity, "完成");
        // A single picture is refused with this toast.
        assertEquals("请选择至少2张图片", ShadowToast.getTextOfLatestToast());

        slots[1].performClick();
        pick(activity, picture(64, 48));
        click(activity, "完成");
        waitFor(activity::isFinishing);
        // The result joins the uploaded addresses with commas, and each one must name a picture
        // that zimg holds.
        String[] paths = shadowOf(activity).getResultIntent().getBundleExtra("data").getString("path").split(",");
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertNotNull(path, zimg.image(path));
        }
    }
}
