/*
 * Sets up one merchant whose application is under review and whose stored form gets template 1,
 * then opens StoreReviewFragment with no arguments. It waits for the status text and then taps
 * rows in order. Basic info is checked field by field, and the address row must launch an intent
 * whose data Uri carries lat and lon. The free-services row opens a screen listing services, and
 * the other-proof row opens a picture screen for a result. Each started activity is picked up with
 * nextStarted or nextForResult and read by its visible texts.
 */
package com.ralderia.merchant.android.business.review;

import static com.ralderia.merchant.android.AppTestSupport.field;
import static com.ralderia.merchant.android.AppTestSupport.nextForResult;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.withId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

import standin.backend.StoreApi;

/** An application under review, opened as HomeActivity1's overlay opens it ("进度"). */
public class StoreReviewFragmentTest extends BackendTestCase {

    @Test
    public void showsTheSubmittedFormItsServicesAndItsPictures() {
        AppTestSupport.openStore(server, "13900000030");
        server.stores.setAuditState("13900000030", StoreApi.UNDER_REVIEW, null);
        // Template 1 is what the 经营模板 field later shows as 酒店.
        server.stores.storeForm("13900000030").addProperty("template", "1");
        Activity activity = AppTestSupport.open(StoreReviewFragment.class, null);
        // Waiting on the status line ensures the form has loaded before any row is tapped.
        waitFor(() -> shows(activity, "已完善 等待市场经理在1-3个工作日内联系您确认开店"));
        tapRow(activity, "基本信息");
        assertEquals("老街火锅", field(activity, "门店名称").getText().toString());
        assertEquals("川味火锅", field(activity, "经营类型").getText().toString());
        assertEquals("09:00:00--22:00:00", field(activity, "营业时间").getText().toString());
        assertEquals("酒店", field(activity, "经营模板").getText().toString());

        tapRow(activity, "门店地址");
        // The coordinates come back as query-parameter strings, so they are compared as text.
        Uri map = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("32.99", map.getQueryParameter("lat"));
        assertEquals("112.53", map.getQueryParameter("lon"));

        tapRow(activity, "免费服务");
        Activity services = AppTestSupport.nextStarted(activity);
        waitFor(() -> shows(services, "免费停车"));
        assertTrue(shows(services, "免费WiFi"));

        tapRow(activity, "证照信息");
        // 其他证明 is tapped only after 证照信息. It opens for a result, and that screen must hold exactly
        // one image view.
        tapRow(activity, "其他证明");
        Activity photos = nextForResult(activity);
        assertTrue(shows(photos, "其他证明"));
        assertEquals(1, withId(photos, com.android.base.R.id.image).size());
    }
}
