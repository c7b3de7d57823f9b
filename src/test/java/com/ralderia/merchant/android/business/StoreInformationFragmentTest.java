/*
 * Fills a store application the way a merchant does, row by row through the screen each row opens,
 * and checks the form that reaches the test backend; pictures go to the Zimg server. open signs
 * in, opens the form and taps its three section headings so their rows can be reached. Each helper
 * below drives one row's screen, hands its result back with returnResult and leaves the row
 * showing its value. The other tests check one rule each: layout size, a missing name, the map's
 * region, leaf-only types, certificate uploads and template-based free services.
 */
package com.ralderia.merchant.android.business;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.field;
import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.nextForResult;
import static com.ralderia.merchant.android.AppTestSupport.pick;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.returnResult;
import static com.ralderia.merchant.android.AppTestSupport.row;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.withId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.BaseApp;
import com.google.gson.JsonObject;
import com.hh.timeselector.timeutil.datedialog.WheelView;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;


/**
 * Applying to open a store, opened as HomeActivity1's overlay opens it, each row filled through
 * the screen it opens, against the backend and image-server stand-ins.
 */
public class StoreInformationFragmentTest extends ImageBackendTestCase {

    /**
     * Each test passes its own phone number, so the forms the tests leave on the backend do not
     * mix.
     */
    private static Activity open(String phone) {
        AppTestSupport.signIn(server, phone);
        Activity activity = AppTestSupport.open(StoreInformationFragment.class, null);
        tapRow(activity, "基本信息");
        tapRow(activity, "证照信息");
        tapRow(activity, "经营者信息");
        return activity;
    }

    @Test
    public void submitsTheFormFilledThroughItsScreens() {
        Activity activity = open("13900000010");
        field(activity, "门店名称").setText("老街火锅");
        field(activity, "门店电话").setText("13912345678");
        pinRegion(activity);
        chooseType(activity);
        // The hour wheels are set to items 9 and 22, which the posted form holds as 09:00:00 and
        // 22:00:00.
        tapRow(activity, "营业时间");
        ((WheelView) popup().findViewById(R.id.hour)).setCurrentItem(9);
        ((WheelView) popup().findViewById(R.id.end_hour)).setCurrentItem(22);
        inPopup("确定").performClick();
        tapRow(activity, "装修时间");
        // The decoration and opening dates are taken as the pickers first show them.
        inPopup("确定").performClick();
        tapRow(activity, "开业时间");
        inPopup("确定").performClick();
        tapRow(activity, "经营模板");
        // Choosing 套餐 here is checked below as template "0" in the posted form.
        inPopup("套餐").performClick();
        // The logo's uploaded address is kept so it can be compared with storePhoto.
        String logo = uploadPicture(activity, "店铺logo");
        uploadPicture(activity, "背景图");
        fillLicence(activity);
        fillIdCard(activity);
        // The manager's fields are plain text rows, typed into directly.
        field(activity, "经营者姓名").setText("王五");
        field(activity, "经营者邮箱").setText("wang@example.com");
        field(activity, "经营者手机").setText("13912345679");

        click(activity, "提交信息");
        // The screen finishes after the submit, so the backend's form is read only once that has
        // happened.
        waitFor(activity::isFinishing);

        JsonObject form = server.stores.storeForm("13900000010");
        assertEquals("老街火锅", form.get("storeName").getAsString());
        assertEquals("411303", form.get("adcode").getAsString());
        assertEquals(111, form.get("typeId").getAsInt());
        assertEquals("09:00:00", form.get("businessStart").getAsString());
        assertEquals("22:00:00", form.get("businessEnd").getAsString());
        assertEquals("0", form.get("template").getAsString());
        assertEquals(logo, form.get("storePhoto").getAsString());
        assertEquals("李四", form.getAsJsonObject("idCard").get("realName").getAsString());
        // licenseLongTerm is true because fillLicence checked 长期有效.
        assertTrue(form.getAsJsonObject("businessLicense").get("licenseLongTerm").getAsBoolean());
        assertEquals("wang@example.com", form.get("managerEmail").getAsString());
    }

    @Test
    public void theFormShowsItsRowsAtAPhonesProportions() {
        Activity activity = open("13900000016");
        // Idling runs the pending layout pass, so the heights read below are the measured ones.
        shadowOf(Looper.getMainLooper()).idle();
        int screen = activity.getWindow().getDecorView().getHeight();
        // The scroll container must take over half the screen's height. A single row, measured
        // through its label's parent, must be taller than zero and shorter than an eighth of the
        // screen.
        assertTrue(activity.findViewById(R.id.scrollview_container).getHeight() > screen / 2);
        int row = ((View) text(activity, "门店名称").getParent()).getHeight();
        assertTrue(row + " px", row > 0 && row < screen / 8);
    }

    @Test
    public void aMissingNameIsRefusedAndNothingPosted() {
        Activity activity = open("13900000011");
        field(activity, "门店电话").setText("13912345678");
        click(activity, "提交信息");
        // Validation stops at the empty name: the toast shows and storeForm stays null, so nothing
        // was posted.
        assertEquals("请输入门店名称", ShadowToast.getTextOfLatestToast());
        assertNull(server.stores.storeForm("13900000011"));
    }

    @Test
    public void theMapPinNamesTheRegionWhereTheDeviceIs() {
        // This test sets a location through this property; the finally block clears it so later
        // tests do not inherit it.
        System.setProperty("amap.location", "39.9288,116.4160");
        // A new process: the SDKs start with the first screen, as after the splash.
        BaseApp.sdkInitialized = false;
        try {
            Activity activity = open("13900000012");
            Bundle region = pinRegion(activity);
            // adcode and cityCode follow the location that was set. detailAddress joins the typed
            // province, city, district and street: 河南省 + 南阳市 + 卧龙区 + 人民路1号.
            assertEquals("110101", region.getString("adcode"));
            assertEquals("010", region.getString("cityCode"));
            assertEquals("河南省南阳市卧龙区人民路1号", region.getString("detailAddress"));
            assertEquals("已选", centerText(activity, "所在区域"));
            // The coordinates only need to be within 0.01 of the set location, even though the pin
            // went 30 px off the map's centre.
            assertEquals(39.9288, region.getDouble("lat"), 0.01);
            assertEquals(116.4160, region.getDouble("lng"), 0.01);
        } finally {
            System.clearProperty("amap.location");
        }
    }

    @Test
    public void onlyATypeWithoutSubtypesIsTaken() {
        Activity activity = open("13900000013");
        tapRow(activity, "经营类型");
        Activity types = nextForResult(activity);
        waitFor(() -> shows(types, "美食"));
        tapRow(types, "美食");
        // Pressing 完成 on 美食 alone, which has subtypes below it, is refused with 请选择分类.
        click(types, "完成");
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // Each level loads after the one above it is tapped, so each name is waited for before it
        // is tapped.
        for (String name : new String[]{"火锅", "川味火锅"}) {
            waitFor(() -> shows(types, name));
            tapRow(types, name);
        }
        click(types, "完成");
        returnResult(activity, types);
        assertEquals("已选", centerText(activity, "经营类型"));
    }

    @Test
    public void certificatePicturesGoToTheImageServer() {
        Activity activity = open("13900000014");
        tapRow(activity, "经营许可证");
        Activity permit = nextForResult(activity);
        field(permit, "负责人").setText("张三");
        field(permit, "单位名称").setText("老街餐饮有限公司");
        field(permit, "许可证编号").setText("JY14113030000001");
        field(permit, "社会信用代码").setText("91411303MA000000X1");
        field(permit, "许可证地址").setText("南阳市人民路1号");
        ((CompoundButton) row(text(permit, "长期有效"), CompoundButton.class)).setChecked(true);
        // The permit's picture goes into the last image view on its screen.
        pictureOf(permit).performClick();
        pick(permit, picture(64, 48));
        click(permit, "完成");
        returnResult(activity, permit);
        assertEquals("已选", centerText(activity, "经营许可证"));
        // photoPath in the permit's result must be an address the image server holds.
        assertStored(shadowOf(permit).getResultIntent().getBundleExtra("data").getString("photoPath"));

        tapRow(activity, "其他证明");
        Activity others = nextForResult(activity);
        // Only the first two slots are filled, and the result must list exactly two addresses.
        for (View slot : withId(others, com.android.base.R.id.image).subList(0, 2)) {
            slot.performClick();
            pick(others, picture(64, 48));
        }
        click(others, "完成");
        returnResult(activity, others);
        // This row's value reads 已上传, not the 已选 that the other rows show.
        assertEquals("已上传", centerText(activity, "其他证明"));
        String[] paths = shadowOf(others).getResultIntent().getBundleExtra("data").getString("path").split(",");
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertStored(path);
        }
    }

    @Test
    public void freeServicesAreThoseOfTheChosenTemplate() {
        Activity activity = open("13900000015");
        tapRow(activity, "免费服务");
        // Before a template is chosen, the row answers with this toast.
        assertEquals("请先选择经营模板", ShadowToast.getTextOfLatestToast());
        tapRow(activity, "经营模板");
        inPopup("酒店").performClick();
        tapRow(activity, "免费服务");
        Activity services = nextForResult(activity);
        waitFor(() -> shows(services, "免费早餐"));
        // Under 酒店 the list offers 免费早餐 but not 宝宝椅.
        assertTrue(!shows(services, "宝宝椅"));
        ((CompoundButton) row(text(services, "免费早餐"), CompoundButton.class)).setChecked(true);
        click(services, "完成");
        returnResult(activity, services);
        assertEquals("已选", centerText(activity, "免费服务"));
    }

    // ---- the rows: each fills its screen as a merchant does ----

    /** 所在区域: the region typed in, the detail address, the store pinned on the map; the result. */
    private static Bundle pinRegion(Activity activity) {
        tapRow(activity, "所在区域");
        Activity region = nextForResult(activity);
        // Idling lets the region screen finish starting before its rows are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(region, "省/市/区/");
        ViewGroup picker = popup();
        List<EditText> inputs = new ArrayList<>();
        // Only the picker's direct EditText children are taken, in child order: province, city,
        // district.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) {
                inputs.add((EditText) picker.getChildAt(i));
            }
        }
        inputs.get(0).setText("河南省");
        inputs.get(1).setText("南阳市");
        inputs.get(2).setText("卧龙区");
        inPopup("确定").performClick();
        field(region, "详细地址").setText("人民路1号");
        // The pin goes a finger's width (30 px) beside the centre.
        View map = region.findViewById(R.id.mapView);
        // A down and an up 50 ms apart at the same point make a tap rather than a drag.
        long now = SystemClock.uptimeMillis();
        float x = map.getWidth() / 2f + 30;
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, map.getHeight() / 2f, 0));
        // The 标记地图 field changing to 已标记 shows that the pin was taken.
        waitFor(() -> "已标记".equals(field(region, "标记地图").getText().toString()));
        click(region, "完成");
        returnResult(activity, region);
        // The bundle is read from the finished screen's result, the same one that was returned to
        // the form.
        return shadowOf(region).getResultIntent().getBundleExtra("data");
    }

    /** 经营类型: 美食 → 火锅 → 川味火锅. */
    private static void chooseType(Activity activity) {
        tapRow(activity, "经营类型");
        Activity types = nextForResult(activity);
        // There are three levels, and each is waited for because the previous tap loads it.
        for (String name : new String[]{"美食", "火锅", "川味火锅"}) {
            waitFor(() -> shows(types, name));
            tapRow(types, name);
        }
        click(types, "完成");
        returnResult(activity, types);
    }

    /** A one-picture row: the picture picked from the gallery and uploaded; its address. */
    private static String uploadPicture(Activity activity, String row) {
        tapRow(activity, row);
        Activity upload = nextForResult(activity);
        pictureOf(upload).performClick();
        pick(upload, picture(64, 48));
        click(upload, "完成");
        returnResult(activity, upload);
        // The upload screen's result carries the address under UploadDoorPhoto for both the logo
        // row and the background row.
        String address = shadowOf(upload).getResultIntent().getBundleExtra("data").getString("UploadDoorPhoto");
        // An address under the zimg URL shows that the picture went to the image server.
        assertTrue(address, address.startsWith(zimg.url() + "/"));
        return address;
    }

    /** 营业执照: the licence's details, valid for good, and its picture. */
    private static void fillLicence(Activity activity) {
        tapRow(activity, "营业执照");
        Activity licence = nextForResult(activity);
        field(licence, "法人代表").setText("张三");
        field(licence, "单位名称").setText("老街餐饮有限公司");
        field(licence, "注册号").setText("410000000000001");
        field(licence, "注册地址").setText("南阳市人民路1号");
        ((CompoundButton) row(text(licence, "长期有效"), CompoundButton.class)).setChecked(true);
        // The licence picture goes into the last image view on the screen.
        pictureOf(licence).performClick();
        pick(licence, picture(64, 48));
        click(licence, "完成");
        returnResult(activity, licence);
    }

    /** 身份证照: the name and number on the card and both of its sides. */
    private static void fillIdCard(Activity activity) {
        tapRow(activity, "身份证照");
        Activity card = nextForResult(activity);
        field(card, "真实姓名").setText("李四");
        field(card, "证件号码").setText("411303199001010010");
        // Every image slot on the card screen is filled, one for each side.
        for (View side : withId(card, com.android.base.R.id.image)) {
            side.performClick();
            pick(card, picture(64, 48));
        }
        click(card, "完成");
        returnResult(activity, card);
    }

    // ---- views ----

    /** The image server holds the picture uploaded to this address. */
    private static void assertStored(String address) {
        // The prefix shows the address is on this test's image server, and the non-empty bytes
        // show the upload arrived.
        assertTrue(address, address.startsWith(zimg.url() + "/"));
        byte[] image = zimg.image(address);
        assertTrue(address, image != null && image.length > 0);
    }

    /** The value a choice row shows. */
    private static String centerText(Activity activity, String title) {
        // The title label's parent is the row, and its common_center_tv shows the row's value,
        // such as 已选.
        return ((TextView) ((View) text(activity, title).getParent()).findViewById(R.id.common_center_tv)).getText().toString();
    }

    /** The (last) picture a screen shows. */
    private static View pictureOf(Activity activity) {
        // The last match is taken; if nothing matches, the empty list makes get throw.
        List<View> found = withId(activity, com.android.base.R.id.image);
        return found.get(found.size() - 1);
    }
}
