package com.ralderia.merchant.android.management;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tab;
import static com.ralderia.merchant.android.AppTestSupport.texts;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.GoodsApi;

/** Meal packages, opened as the home screen's 套餐管理 tile opens them (with the store's id). */
public class SetMealFragmentTest extends BackendTestCase {

    static final List<String> NAMES = Arrays.asList("招牌双人餐", "四人火锅套餐", "单人午市套餐");

    @Test
    public void listsSortedByTabAndTakesOffSaleAndDeletes() {
        String phone = "13900000901";
        long storeId = AppTestSupport.openStore(server, phone);
        GoodsApi.Goods pair = seed(phone, "meal", NAMES.get(0), false, 12, 4);
        GoodsApi.Goods four = seed(phone, "meal", NAMES.get(1), false, 30, 3);
        seed(phone, "meal", NAMES.get(2), false, 5, 5);
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        Activity activity = AppTestSupport.open(SetMealFragment.class, args);
        waitForText(activity, NAMES.get(0));

        assertEquals(Arrays.asList(NAMES.get(2), NAMES.get(1), NAMES.get(0)), shown(activity, "默认", DefaultFragment.class, NAMES));
        assertEquals(Arrays.asList(NAMES.get(1), NAMES.get(0), NAMES.get(2)), shown(activity, "销量", SalesVolumeFragment.class, NAMES));
        assertEquals(Arrays.asList(NAMES.get(2), NAMES.get(0), NAMES.get(1)), shown(activity, "好评", PraiseFragment.class, NAMES));

        DefaultFragment list = page(activity, "默认", DefaultFragment.class);
        longPress(list, NAMES.get(0));
        inPopup("下架").performClick();
        waitFor(() -> pair.state == 0 && texts(list.getView()).contains("已下架"));
        longPress(list, NAMES.get(1));
        inPopup("删除").performClick();
        popup().findViewById(R.id.tishi_bottom_right).performClick();
        waitFor(() -> !names(list, NAMES).contains(NAMES.get(1)));
        assertEquals(2, server.goods.goods(phone).size());
        assertEquals(false, server.goods.goods(phone).contains(four));
    }

    /** Taps the tab titled so (its title view takes the tap) and returns its page. */
    static <T extends Fragment> T page(Activity activity, String title, Class<T> page) {
        AppTestSupport.tapRow(activity, title);
        return tab(activity, title, page);
    }

    /** The names a tab lists, in order, once it lists all of them. */
    static List<String> shown(Activity activity, String title, Class<? extends Fragment> kind, List<String> known) {
        Fragment list = page(activity, title, kind);
        waitFor(() -> names(list, known).size() == known.size());
        return names(list, known);
    }

    /** Goods in the merchant's store as the publish form posts them, with sales and one rating. */
    static GoodsApi.Goods seed(String phone, String type, String name, boolean groupBuy, int sold, double rating) {
        GoodsApi.Goods goods = server.goods.addGoods(phone, type, "{\"name\":\"" + name + "\",\"price\":9900,"
                + "\"pics\":[\"http://127.0.0.1:1/meal#64_48\"],\"gb\":" + groupBuy + ",\"state\":1,"
                + "\"expireTime\":" + (System.currentTimeMillis() + 30L * 24 * 3600 * 1000) + "}");
        server.goods.sell(goods, sold);
        server.goods.rate(goods, rating);
        return goods;
    }

    /** The names of the rows of a list tab, in the order shown. */
    static List<String> names(Fragment list, List<String> known) {
        List<String> found = new ArrayList<>();
        for (String text : texts(list.getView())) {
            if (known.contains(text)) {
                found.add(text);
            }
        }
        return found;
    }

    /** Long-presses the row showing this name, as a finger held on it does. */
    static void longPress(Fragment fragment, String name) {
        ListView list = fragment.getView().findViewById(R.id.lv_datas);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(name)) {
                list.getOnItemLongClickListener().onItemLongClick(list, list, i, i);
                return;
            }
        }
        throw new AssertionError("no row shows " + name);
    }
}
