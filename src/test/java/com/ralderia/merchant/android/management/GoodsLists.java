package com.ralderia.merchant.android.management;

import static com.ralderia.merchant.android.AppTestSupport.tab;
import static com.ralderia.merchant.android.AppTestSupport.texts;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;

import android.app.Activity;
import android.app.Fragment;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.GoodsApi;

/** What the tests of the goods and activity lists share: seeded goods, tabs, rows and long presses. */
public final class GoodsLists {

    private GoodsLists() {
    }

    /**
     * Gives the merchant a store of the template (OrderApi.MEAL, HOTEL…) and starts the app from the
     * launcher to its home screen, signed in.
     */
    public static Activity home(BackendServer server, String phone, int template) {
        String name = "门店" + phone.substring(phone.length() - 4);
        server.home.seedStore(phone, name, template);
        AppTestSupport.signIn(server, phone);
        Activity home = AppTestSupport.startHome();
        AppTestSupport.waitForText(home, name);
        return home;
    }

    /** Taps the home screen's tile titled so; the screen it opens. */
    public static Activity fromHome(Activity home, String tile) {
        AppTestSupport.tapRow(home, tile);
        return AppTestSupport.nextStarted(home);
    }

    /** The same, through the home screen's 发布 menu entry titled so. */
    public static Activity publishFromHome(Activity home, String entry) {
        AppTestSupport.tapRow(home, "发布");
        AppTestSupport.inPopup(entry).performClick();
        return AppTestSupport.nextStarted(home);
    }

    /** Taps the tab titled so (its title view takes the tap) and returns its page. */
    public static <T extends Fragment> T page(Activity activity, String title, Class<T> page) {
        AppTestSupport.tapRow(activity, title);
        return tab(activity, title, page);
    }

    /** The names a tab lists, in order, once it lists all of them. */
    public static List<String> shown(Activity activity, String title, Class<? extends Fragment> kind, List<String> known) {
        Fragment list = page(activity, title, kind);
        waitFor(() -> rows(list) == known.size());
        return names(list, known);
    }

    /** Goods in the merchant's store as the publish form posts them, with sales and one rating. */
    public static GoodsApi.Goods seed(BackendServer server, String phone, String type, String name, boolean groupBuy, int sold, double rating) {
        GoodsApi.Goods goods = server.goods.addGoods(phone, type, "{\"name\":\"" + name + "\",\"price\":9900,"
                + "\"pics\":[\"http://127.0.0.1:1/meal#64_48\"],\"gb\":" + groupBuy + ",\"state\":1,"
                + "\"expireTime\":" + (System.currentTimeMillis() + 30L * 24 * 3600 * 1000) + "}");
        server.goods.sell(goods, sold);
        server.goods.rate(goods, rating);
        return goods;
    }

    /** The names of the rows of a list tab, in the order shown. */
    public static List<String> names(Fragment list, List<String> known) {
        List<String> found = new ArrayList<>();
        for (String text : texts(list.getView())) {
            if (known.contains(text)) {
                found.add(text);
            }
        }
        return found;
    }

    /** How many rows a list tab holds. */
    public static int rows(Fragment fragment) {
        return ((ListView) fragment.getView().findViewById(R.id.lv_datas)).getAdapter().getCount();
    }

    /** Long-presses the row showing this name, as a finger held on it does. */
    public static void longPress(Fragment fragment, String name) {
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
