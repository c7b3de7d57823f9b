/*
 * Seeds hotel rooms straight into the test backend and checks the standard-room and hourly-room
 * lists that open from the home screen tiles. Each test adds three rooms of one kind with set
 * sales and ratings, plus one room of the other kind. It then checks the order under the default,
 * sales and rating tabs. Last, through the default tab, it takes one room off sale and deletes
 * another, checking both the screen and the backend.
 */
package com.ralderia.merchant.android.room;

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
import static com.ralderia.merchant.android.management.GoodsLists.shown;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.assembleAdministration.DefaultAssmbleFragment;
import com.ralderia.merchant.android.assembleAdministration.PraiseAssmbleFragment;
import com.ralderia.merchant.android.assembleAdministration.VolumeAssmbleFragment;
import com.ralderia.merchant.android.singleAdministration.DefaultSingleFragment;
import com.ralderia.merchant.android.singleAdministration.PraiseSingleFragment;
import com.ralderia.merchant.android.singleAdministration.VolumeSingleFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.GoodsApi;
import standin.backend.OrderApi;

/** Standard and hourly rooms, opened from the home screen's 标准房 and 钟点房 tiles. */
public class RoomManageTest extends BackendTestCase {

    /**
     * Names of the three standard rooms, in the order the first test adds them; the expected tab
     * orders are written as indexes into this list.
     */
    static final List<String> STANDARD = Arrays.asList("豪华大床房", "商务双床房", "经济单人房");
    /**
     * Names of the three hourly rooms, in the order the second test adds them.
     */
    static final List<String> HOURLY = Arrays.asList("四小时钟点房", "三小时钟点房", "两小时钟点房");

    @Test
    public void standardRoomsSortedByTabPutOffSaleAndDeleted() {
        String phone = "13900000908";
        Activity home = home(server, phone, OrderApi.HOTEL);
        // Sales 9, 15, 3 and ratings 5, 4, 3 give different orders on the sales and rating tabs,
        // so each tab's sort is checked separately.
        GoodsApi.Goods big = room(phone, STANDARD.get(0), 0, 9, 5);
        GoodsApi.Goods twin = room(phone, STANDARD.get(1), 0, 15, 4);
        room(phone, STANDARD.get(2), 0, 3, 3);
        // The hourly room is seeded beside the standard ones, and its sales of 40 would put it
        // first by sales if it were listed.
        room(phone, HOURLY.get(0), 1, 40, 5);
        Activity activity = fromHome(home, "标准房");
        waitForText(activity, STANDARD.get(0));

        // The default tab lists the rooms in reverse of the order they were added: the third room
        // comes first and the first room comes last.
        assertEquals(Arrays.asList(STANDARD.get(2), STANDARD.get(1), STANDARD.get(0)), shown(activity, "默认", DefaultSingleFragment.class, STANDARD));
        // By sales: twin (15) comes before big (9), which comes before the economy room (3).
        assertEquals(Arrays.asList(STANDARD.get(1), STANDARD.get(0), STANDARD.get(2)), shown(activity, "销量", VolumeSingleFragment.class, STANDARD));
        // By rating: 5 comes before 4, which comes before 3, which here is the same as the order
        // of addition.
        assertEquals(Arrays.asList(STANDARD.get(0), STANDARD.get(1), STANDARD.get(2)), shown(activity, "好评", PraiseSingleFragment.class, STANDARD));

        DefaultSingleFragment list = page(activity, "默认", DefaultSingleFragment.class);
        offSaleAndDelete(phone, list, big, twin, STANDARD);
    }

    @Test
    public void hourlyRoomsSortedByTabPutOffSaleAndDeleted() {
        String phone = "13900000909";
        Activity home = home(server, phone, OrderApi.HOTEL);
        GoodsApi.Goods four = room(phone, HOURLY.get(0), 1, 6, 4);
        GoodsApi.Goods three = room(phone, HOURLY.get(1), 1, 11, 5);
        room(phone, HOURLY.get(2), 1, 2, 3);
        room(phone, STANDARD.get(0), 0, 40, 5);
        Activity activity = fromHome(home, "钟点房");
        waitForText(activity, HOURLY.get(0));

        // The default order again reverses the order of addition.
        assertEquals(Arrays.asList(HOURLY.get(2), HOURLY.get(1), HOURLY.get(0)), shown(activity, "默认", DefaultAssmbleFragment.class, HOURLY));
        // Sales of 11, 6 and 2 give three-hour, four-hour, two-hour; ratings 5, 4, 3 give the same
        // order, so both tabs expect one list.
        assertEquals(Arrays.asList(HOURLY.get(1), HOURLY.get(0), HOURLY.get(2)), shown(activity, "销量", VolumeAssmbleFragment.class, HOURLY));
        assertEquals(Arrays.asList(HOURLY.get(1), HOURLY.get(0), HOURLY.get(2)), shown(activity, "好评", PraiseAssmbleFragment.class, HOURLY));

        DefaultAssmbleFragment list = page(activity, "默认", DefaultAssmbleFragment.class);
        offSaleAndDelete(phone, list, four, three, HOURLY);
    }

    /** A room as the room form posts it: bedHour 1 for an hourly room, 0 for a standard one. */
    private static GoodsApi.Goods room(String phone, String name, int bedHour, int sold, double rating) {
        // The name is spliced into the JSON text without escaping, so it must hold no quote or
        // backslash; state 1 seeds the room as on sale.
        GoodsApi.Goods room = server.goods.addGoods(phone, "hotel", "{\"name\":\"" + name + "\",\"price\":26800,"
                + "\"originalPrice\":32800,\"pics\":[\"http://127.0.0.1:1/room#64_48\"],\"type\":\"hotel\","
                + "\"gb\":false,\"state\":1,\"bedHour\":" + bedHour + ",\"roomCount\":5}");
        // Sales and rating are set after the room is stored, so the list reads them from the
        // backend when it loads.
        server.goods.sell(room, sold);
        server.goods.rate(room, rating);
        return room;
    }

    /**
     * The caller must pass names whose first two entries are the names of offSale and deleted; the
     * long presses find rows by those names.
     */
    private static void offSaleAndDelete(String phone, android.app.Fragment list, GoodsApi.Goods offSale, GoodsApi.Goods deleted, List<String> names) {
        longPress(list, names.get(0));
        inPopup("下架").performClick();
        // Waits for both the backend state and the on-screen label, so the list has redrawn after
        // the server changed.
        waitFor(() -> offSale.state == 0 && texts(list.getView()).contains("已下架"));
        longPress(list, names.get(1));
        inPopup("删除").performClick();
        // Deletion asks for confirmation, and the room is removed only after tapping the popup's
        // right-hand button.
        popup().findViewById(R.id.tishi_bottom_right).performClick();
        waitFor(() -> !names(list, names).contains(names.get(1)));
        // Checks that the backend no longer holds the room, not just that the row is gone from the
        // list.
        assertEquals(false, server.goods.goods(phone).contains(deleted));
    }
}
