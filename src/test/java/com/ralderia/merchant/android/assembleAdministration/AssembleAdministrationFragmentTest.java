/*
 * Seeds four goods for a signed-in meal merchant and opens the group-buy list from the home tile.
 * It checks the order each tab gives, then takes one item off sale and deletes another through the
 * long-press popup. Each change is checked both on the screen and in the backend's records.
 */
package com.ralderia.merchant.android.assembleAdministration;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.texts;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.management.GoodsLists.fromHome;
import static com.ralderia.merchant.android.management.GoodsLists.home;
import static com.ralderia.merchant.android.management.GoodsLists.longPress;
import static com.ralderia.merchant.android.management.GoodsLists.names;
import static com.ralderia.merchant.android.management.GoodsLists.page;
import static com.ralderia.merchant.android.management.GoodsLists.seed;
import static com.ralderia.merchant.android.management.GoodsLists.shown;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.GoodsApi;
import standin.backend.OrderApi;

/** Group-buy goods, opened from the home screen's 拼团管理 tile. */
public class AssembleAdministrationFragmentTest extends BackendTestCase {

    /**
     * Only the first three are seeded with true, and only they are compared in the tabs; the
     * fourth is seeded with false.
     */
    static final List<String> NAMES = Arrays.asList("三人拼团烤鱼", "五人拼团火锅", "双人拼团下午茶", "单人简餐");

    @Test
    public void listsGroupBuysSortedByTabAndTakesOffSaleAndDeletes() {
        String phone = "13900000904";
        Activity home = home(server, phone, OrderApi.MEAL);
        GoodsApi.Goods fish = seed(server, phone, "meal", NAMES.get(0), true, 8, 5);
        GoodsApi.Goods hotpot = seed(server, phone, "meal", NAMES.get(1), true, 20, 3);
        seed(server, phone, "meal", NAMES.get(2), true, 2, 4);
        seed(server, phone, "meal", NAMES.get(3), false, 50, 5);
        Activity activity = fromHome(home, "拼团管理");
        waitForText(activity, NAMES.get(0));

        List<String> groupBuys = NAMES.subList(0, 3);
        // Only the first three names are passed, so the checks compare their order. 默认 is the
        // reverse of seeding order. 销量 follows the first figure from high to low (20, 8, 2). 好评
        // follows the second figure (5, 4, 3).
        assertEquals(Arrays.asList(NAMES.get(2), NAMES.get(1), NAMES.get(0)), shown(activity, "默认", DefaultAssmbleFragment.class, groupBuys));
        assertEquals(Arrays.asList(NAMES.get(1), NAMES.get(0), NAMES.get(2)), shown(activity, "销量", VolumeAssmbleFragment.class, groupBuys));
        assertEquals(Arrays.asList(NAMES.get(0), NAMES.get(2), NAMES.get(1)), shown(activity, "好评", PraiseAssmbleFragment.class, groupBuys));

        DefaultAssmbleFragment list = page(activity, "默认", DefaultAssmbleFragment.class);
        longPress(list, NAMES.get(0));
        inPopup("下架").performClick();
        // fish is the object seed returned, so its state turning 0 shows that the backend took the
        // change.
        waitFor(() -> fish.state == 0 && texts(list.getView()).contains("已下架"));
        longPress(list, NAMES.get(1));
        inPopup("删除").performClick();
        // The delete popup asks for confirmation, and its bottom-right button is the one that
        // deletes.
        popup().findViewById(R.id.tishi_bottom_right).performClick();
        waitFor(() -> !names(list, NAMES).contains(NAMES.get(1)));
        // The deleted goods must be gone from the backend's records, not only from the list.
        assertEquals(false, server.goods.goods(phone).contains(hotpot));
    }
}
