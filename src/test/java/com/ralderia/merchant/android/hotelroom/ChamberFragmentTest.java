/*
 * Publishes hotel rooms from the 发布房间 entry of a hotel's home screen, on either the 标准房 or the 钟点房
 * tab. Each test waits for the tab's form through formOf and fills the rows both tabs share with
 * fill. It then submits and waits for the screen to finish. Afterwards it looks for the room in
 * the home list and checks the form the backend stored with check. The first test also triggers
 * the toasts for a missing name, an oversized room count and an untyped bed before filling.
 * rowTexts and titleIn find a form row by its title text for the display checks.
 */
package com.ralderia.merchant.android.hotelroom;

import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.management.GoodsLists;
import com.ralderia.merchant.android.release.PublishForms;
import com.ralderia.merchant.android.release.ReleaseActivityFragmentTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.backend.OrderApi;

/** Rooms, opened from a hotel's home screen, 发布 → 发布房间: the 标准房 and 钟点房 tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChamberFragmentTest extends ImageBackendTestCase {

    @Test
    public void publishesAStandardRoomAndRefusesOneWithoutANameAnOversizedRoomCountOrAnUntypedBed() {
        String phone = "13900000907";
        Activity home = GoodsLists.home(server, phone, OrderApi.HOTEL);
        Activity activity = GoodsLists.publishFromHome(home, "发布房间");
        View form = formOf(GoodsLists.page(activity, "标准房", StandardFragment.class));
        // Submitting the empty form reports the missing name first.
        form.findViewById(R.id.btn).performClick();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        // 3,000,000,000 is above Java's int maximum of 2,147,483,647.
        PublishForms.fillPopup(form, "房间数量", "3000000000");
        assertEquals("房间数量过大", ShadowToast.getTextOfLatestToast());
        // The bed is given a count and a size but an empty type.
        PublishForms.fillPopup(form, "床位", "1", "", "1.8米");
        assertEquals("请输入床型", ShadowToast.getTextOfLatestToast());

        // Filled after the refusals, so the valid values replace the rejected ones.
        fill(activity, form, "豪华大床房");
        form.findViewById(R.id.btn).performClick();
        // The publish screen finishing is the sign that the room was accepted.
        waitFor(activity::isFinishing);
        AppTestSupport.waitForText(GoodsLists.fromHome(home, "标准房"), "豪华大床房");
        JsonObject room = check(phone, "豪华大床房");
        // bedHour is 0 for a standard room and 1 for an hourly one (see publishesAnHourlyRoom).
        assertEquals(0, room.get("bedHour").getAsInt());
    }

    @Test
    public void publishesAnHourlyRoom() {
        String phone = "13900000910";
        Activity home = GoodsLists.home(server, phone, OrderApi.HOTEL);
        Activity activity = GoodsLists.publishFromHome(home, "发布房间");
        View form = formOf(GoodsLists.page(activity, "钟点房", HourRoomFragment.class));
        fill(activity, form, "四小时钟点房");
        // Only the hourly tab has this row; it is what sends startTime and endTime.
        PublishForms.chooseTimes(form, "使用时间");
        assertTrue(AppTestSupport.readable(form.findViewById(R.id.btn)));
        form.findViewById(R.id.btn).performClick();
        waitFor(activity::isFinishing);
        AppTestSupport.waitForText(GoodsLists.fromHome(home, "钟点房"), "四小时钟点房");
        JsonObject room = check(phone, "四小时钟点房");
        assertEquals(1, room.get("bedHour").getAsInt());
        assertTrue(room.toString(), room.has("startTime") && room.has("endTime"));
    }

    /** The tab's form, once /store/mine has answered and it is built. */
    private static View formOf(Fragment tab) {
        waitFor(() -> tab.getView().findViewById(R.id.btn) != null);
        return tab.getView();
    }

    /** Fills every row both room forms share, each through its own editor. */
    private static void fill(Activity activity, View form, String name) {
        // The first edit field of the form is the room name.
        PublishForms.edits(form).get(0).setText(name);
        ReleaseActivityFragmentTest.pickPictures(activity, form, picture(64, 48));
        // The form sends the typed yuan times a hundred: 268 and 328 arrive as 26800 and 32800 in
        // check.
        PublishForms.fillPopup(form, "房间价格", "268", "328");
        PublishForms.fillPopup(form, "房间数量", "5");
        PublishForms.fillPopup(form, "床位", "1", "大床", "1.8米");
        PublishForms.fillPopup(form, "可住人数", "2");
        PublishForms.fillPopup(form, "面积", "35");
        // reopened, the popups offer what was typed, and saving them again keeps it
        PublishForms.fillPopup(form, "床位");
        PublishForms.fillPopup(form, "面积");
        // The row shows the original price prefixed with 原价, and the area row shows the area with
        // ㎡.
        assertEquals(Arrays.asList("房间价格", "268", "原价 328"), rowTexts(form, "房间价格"));
        assertEquals(Arrays.asList("房间数量", "5"), rowTexts(form, "房间数量"));
        // containsAll is used because the bed row may show other texts or a different order around
        // the three values.
        assertTrue(rowTexts(form, "床位").toString(), rowTexts(form, "床位").containsAll(Arrays.asList("1", "大床", "1.8米")));
        assertEquals(Arrays.asList("面积", "35㎡"), rowTexts(form, "面积"));
        PublishForms.choose(form, "卫浴", "独立卫浴");
        PublishForms.choose(form, "早餐", "双人早餐");
        PublishForms.writeText(activity, form, "浴室配套", "24小时热水、吹风机");
        PublishForms.addRule(activity, form, "使用规则", "入住", "14:00后入住");
        PublishForms.choose(form, "取消规则", "限时取消");
        PublishForms.writeText(activity, form, "预定说明", "到店请出示身份证");
    }

    /** The texts of the form row titled so: the nearest views around its title that show more. */
    private static List<String> rowTexts(View form, String title) {
        // The title must be present in the form, otherwise view is null and the loop throws on it.
        View view = titleIn(form, title);
        // Climbs the parents from the title until it reaches one whose subtree shows at least two
        // texts: the title plus a value.
        do {
            view = (View) view.getParent();
        } while (AppTestSupport.texts(view).size() < 2);
        return AppTestSupport.texts(view);
    }

    private static View titleIn(View view, String title) {
        // Searches depth first, checking a view before its children and children in order, so the
        // first TextView with exactly this text wins.
        if (view instanceof android.widget.TextView && title.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = titleIn(((android.view.ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        // Returned when neither this view nor any descendant matches.
        return null;
    }

    /** The room the stand-in holds, with what the shared rows sent and its pictures on the image server. */
    private static JsonObject check(String phone, String name) {
        // Only the first goods item for the phone is read; each test uses its own phone, so that
        // item is its room.
        JsonObject room = server.goods.goods(phone).get(0).form;
        assertEquals(name, room.get("name").getAsString());
        assertEquals("hotel", server.goods.goods(phone).get(0).type);
        assertEquals(26800, room.get("price").getAsLong());
        assertEquals(32800, room.get("originalPrice").getAsLong());
        assertEquals("24小时热水、吹风机", room.get("bathroomSpecification").getAsString());
        assertEquals("到店请出示身份证", room.get("reservationSpecification").getAsString());
        assertTrue(room.get("rules").toString(), room.get("rules").toString().contains("14:00后入住"));
        // The first picture name must resolve on the image server (zimg), and the name serves as
        // the failure message.
        String picture = room.getAsJsonArray("pics").get(0).getAsString();
        assertNotNull(picture, zimg.image(picture));
        return room;
    }
}
