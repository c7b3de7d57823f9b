/*
 * Checks the meal-package list opened from the home screen's 套餐管理 tile. Three packages are seeded
 * with different sales and ratings. The test checks the order on the 默认, 销量 and 好评 tabs. On the
 * default tab it then takes one package off sale, deletes another after confirming, and opens a
 * third for editing in the publish form.
 */
package com.ralderia.merchant.android.management;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.texts;
import static com.ralderia.merchant.android.management.GoodsLists.longPress;
import static com.ralderia.merchant.android.management.GoodsLists.names;
import static com.ralderia.merchant.android.management.GoodsLists.page;
import static com.ralderia.merchant.android.management.GoodsLists.seed;
import static com.ralderia.merchant.android.management.GoodsLists.shown;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.GoodsApi;
import standin.backend.OrderApi;

/** Meal packages, opened from the home screen's 套餐管理 tile. */
public class SetMealFragmentTest extends BackendTestCase {

    /**
     * Seeded in this order; the expected tab orders are given as indexes into this list.
     */
    static final List<String> NAMES = Arrays.asList("招牌双人餐", "四人火锅套餐", "单人午市套餐");

    @Test
    public void listsSortedByTabAndTakesOffSaleAndDeletes() {
        String phone = "13900000901";
        Activity home = GoodsLists.home(server, phone, OrderApi.MEAL);
        // Sales and ratings: 招牌双人餐 12 sold, rated 4; 四人火锅套餐 30, rated 3; 单人午市套餐 5, rated 5.
        GoodsApi.Goods pair = seed(server, phone, "meal", NAMES.get(0), false, 12, 4);
        GoodsApi.Goods four = seed(server, phone, "meal", NAMES.get(1), false, 30, 3);
        seed(server, phone, "meal", NAMES.get(2), false, 5, 5);
        Activity activity = GoodsLists.fromHome(home, "套餐管理");
        waitForText(activity, NAMES.get(0));

        // The default tab lists the reverse of the seeding order, so the newest package comes
        // first.
        assertEquals(Arrays.asList(NAMES.get(2), NAMES.get(1), NAMES.get(0)), shown(activity, "默认", DefaultFragment.class, NAMES));
        // The sales tab sorts by units sold, highest first: 30, 12, 5.
        assertEquals(Arrays.asList(NAMES.get(1), NAMES.get(0), NAMES.get(2)), shown(activity, "销量", SalesVolumeFragment.class, NAMES));
        // The praise tab sorts by rating, highest first: 5, 4, 3.
        assertEquals(Arrays.asList(NAMES.get(2), NAMES.get(0), NAMES.get(1)), shown(activity, "好评", PraiseFragment.class, NAMES));

        DefaultFragment list = page(activity, "默认", DefaultFragment.class);
        longPress(list, NAMES.get(0));
        inPopup("下架").performClick();
        // Taking a package off sale sets its state to 0 on the server and labels the row 已下架.
        waitFor(() -> pair.state == 0 && texts(list.getView()).contains("已下架"));
        longPress(list, NAMES.get(1));
        inPopup("删除").performClick();
        // Deleting asks for confirmation, and this button in the prompt carries it out.
        popup().findViewById(R.id.tishi_bottom_right).performClick();
        waitFor(() -> !names(list, NAMES).contains(NAMES.get(1)));
        assertEquals(2, server.goods.goods(phone).size());

        longPress(list, NAMES.get(2));
        // Editing opens the publish form, titled 发布套餐; the package deleted earlier stays gone from
        // the server.
        inPopup("编辑").performClick();
        waitForText(AppTestSupport.nextStarted(activity), "发布套餐");
        assertEquals(false, server.goods.goods(phone).contains(four));
    }
}
