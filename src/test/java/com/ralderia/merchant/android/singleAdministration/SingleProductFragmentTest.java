/*
 * Seeds twelve products into a store and drives the single-product screen. It checks paging, the
 * default, sales and rating sort orders, taking a product off sale, deleting one, and opening the
 * edit form with the right arguments. A second test deletes the only product and expects both the
 * backend and the list to be empty. Helpers find the visible tab's fragment, build rows from its
 * adapter, read product names, and fire long presses on the list directly.
 */
package com.ralderia.merchant.android.singleAdministration;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.backend.GoodsApi;

/** Single products (the 单品管理 tile): paged, sorted by tab, taken off sale, deleted and edited. */
public class SingleProductFragmentTest extends BackendTestCase {

    @Test
    public void listsPagesSortsAndChangesTheStoresProducts() {
        long storeId = server.home.seedStore("13900000205", "杂货铺", 2);
        List<GoodsApi.Goods> goods = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            JsonObject form = new JsonObject();
            // Zero-padded names 商品01 to 商品12 all start with 商品, which is what names() filters on.
            form.addProperty("name", String.format("商品%02d", i));
            // Prices run from 1001 to 1012 cents, so 商品12 costs 1012 cents and shows as ¥10.12.
            form.addProperty("price", 1000 + i);
            goods.add(server.goods.addGoods(storeId, "normal", form));
        }
        // Index 4 is 商品05 with 120 sales and a 4.1 rating; index 6 is 商品07 with 30 sales and a 4.9
        // rating, so the two swap places between the sales and rating tabs.
        server.goods.sell(goods.get(4), 120);
        server.goods.rate(goods.get(4), 4.1);
        server.goods.sell(goods.get(6), 30);
        server.goods.rate(goods.get(6), 4.9);
        AppTestSupport.signIn(server, "13900000205");
        Activity home = AppTestSupport.startHome();
        waitFor(() -> AppTestSupport.shows(home, "单品管理"));
        AppTestSupport.tapRow(home, "单品管理");
        Activity activity = AppTestSupport.nextStarted(home);

        DefaultSingleFragment all = tab(activity, "默认", DefaultSingleFragment.class);
        // A page holds 10 rows with the newest first, so 商品12 leads and 商品01 and 商品02 wait for the
        // next page.
        waitFor(() -> names(all).size() == 10 && names(all).get(0).equals("商品12"));
        // Calls the load-more handler directly instead of scrolling; it should bring the two
        // remaining products, with 商品01 last.
        all.onLoadMore(all.refreshLayout);
        waitFor(() -> names(all).size() == 12);
        assertEquals("商品01", names(all).get(11));
        waitFor(() -> AppTestSupport.texts(all.getView()).contains("¥10.12"));

        VolumeSingleFragment bySales = tab(activity, "销量", VolumeSingleFragment.class);
        waitFor(() -> names(bySales).size() == 10 && names(bySales).get(0).equals("商品05"));
        assertEquals("商品07", names(bySales).get(1));
        PraiseSingleFragment byRating = tab(activity, "好评", PraiseSingleFragment.class);
        waitFor(() -> names(byRating).size() == 10 && names(byRating).get(0).equals("商品07"));

        // The returned page is ignored because all still refers to the default tab's fragment.
        tab(activity, "默认", DefaultSingleFragment.class);
        // Row 0 of the default tab is 商品12, which is goods index 11, the one whose state must
        // become 0.
        longPress(all, 0);
        inPopup("下架").performClick();
        waitFor(() -> AppTestSupport.texts(row(all, 0)).contains("已下架"));
        assertEquals(0, goods.get(11).state);

        longPress(all, 1);
        // 删除 is tapped twice: once in the action popup and once in the confirmation that follows,
        // after which row 1 (商品11, index 10) goes.
        inPopup("删除").performClick();
        inPopup("删除").performClick();
        waitFor(() -> !names(all).contains("商品11"));
        assertFalse(server.goods.goods(storeId).contains(goods.get(10)));

        longPress(all, 0);
        inPopup("编辑").performClick();
        // Only peeks at the intent so that nextStarted can still start that activity below.
        android.content.Intent editor = shadowOf(activity).peekNextStartedActivity();
        assertEquals(OnlineRetailersFragment.class.getCanonicalName(), editor.getStringExtra("tag_fragment_name"));
        android.os.Bundle sent = editor.getBundleExtra("tag_extra_data");
        assertEquals("normal", sent.getString("goods_template"));
        assertEquals(storeId, sent.getLong("store_id"));
        // The category is added before the edit form is started, so the form's category list
        // includes it.
        server.goods.addClassify(storeId, "干货");
        Activity form = AppTestSupport.nextStarted(activity);
        waitFor(() -> AppTestSupport.shows(form, "产品分类"));
        AppTestSupport.tapRow(form, "产品分类");
        waitFor(() -> AppTestSupport.popup().findViewById(R.id.list) != null
                && AppTestSupport.texts(AppTestSupport.popup()).contains("干货"));
    }

    @Test
    public void deletingTheLastProductEmptiesTheList() {
        long storeId = server.home.seedStore("13900000206", "小卖部", 2);
        JsonObject form = new JsonObject();
        form.addProperty("name", "商品01");
        form.addProperty("price", 1000);
        server.goods.addGoods(storeId, "normal", form);
        AppTestSupport.signIn(server, "13900000206");
        Activity home = AppTestSupport.startHome();
        waitFor(() -> AppTestSupport.shows(home, "单品管理"));
        AppTestSupport.tapRow(home, "单品管理");
        DefaultSingleFragment all = tab(AppTestSupport.nextStarted(home), "默认", DefaultSingleFragment.class);
        waitFor(() -> names(all).size() == 1);

        longPress(all, 0);
        inPopup("删除").performClick();
        inPopup("删除").performClick();
        // Waits for both the backend and the list to be empty.
        waitFor(() -> server.goods.goods(storeId).isEmpty() && names(all).isEmpty());
    }

    /** Taps the tab titled so; its page once the pager shows it. */
    private static <T extends Fragment> T tab(Activity activity, String title, Class<T> page) {
        // Waits, through the found list, for a fragment of that class that has a view and is
        // marked user-visible; add returns true, which ends the wait on the first match.
        AppTestSupport.tapRow(activity, title);
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment fragment : activity.getFragmentManager().getFragments()) {
                if (page.isInstance(fragment) && fragment.getView() != null && fragment.getUserVisibleHint()) {
                    return found.add(page.cast(fragment));
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.lv_datas);
    }

    private static android.view.View row(Fragment page, int position) {
        // Builds a new row from the adapter with no recycled view, so its texts reflect the
        // adapter's current data even if the row is off screen.
        return list(page).getAdapter().getView(position, null, list(page));
    }

    /** The names of the rows, top down. */
    private static List<String> names(Fragment page) {
        List<String> names = new ArrayList<>();
        // Only texts starting with 商品 are kept, which drops prices and labels; the order is the
        // order that texts() visits the views.
        for (String text : AppTestSupport.texts(list(page))) {
            if (text.startsWith("商品")) {
                names.add(text);
            }
        }
        return names;
    }

    private static void longPress(Fragment page, int position) {
        // Calls the long-click listener directly and passes the position as the row id too.
        list(page).getOnItemLongClickListener().onItemLongClick(list(page), row(page, position), position, position);
    }
}
