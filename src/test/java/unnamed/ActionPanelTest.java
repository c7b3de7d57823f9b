/*
 * Builds an ActionPanel by hand in a blank activity for each store template and taps its 订单 tile.
 * For each template, an order of the matching backend kind in state NOT_USE is added first, so the
 * list that opens has something to show. The test checks the fragment name in the started intent
 * and waits for a text ending in that order's bill number. NORMAL and MARKET both open the retail
 * list.
 */
package unnamed;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;
import com.ralderia.merchant.android.orderHotel.OrderHotelsFragment;
import com.ralderia.merchant.android.orderRetailers.OrderRetailersFragment;
import com.ralderia.merchant.android.personal_settings.OrderStateFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.backend.BackendServer;
import standin.backend.OrderApi;

/**
 * The home screen's 订单 icon (ActionPanel, set up as HomeResult1 does) opens the store's order
 * lists by template.
 */
public class ActionPanelTest extends BackendTestCase {

    private static final long STORE = 508;

    @Test
    public void theOrderIconOpensTheListsOfTheStoreTemplate() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000081");
        Object[][] templates = {
                {GoodsTemplate.MEAL, OrderApi.MEAL, OrderStateFragment.class},
                {GoodsTemplate.HOTEL, OrderApi.HOTEL, OrderHotelsFragment.class},
                {GoodsTemplate.NORMAL, OrderApi.RETAIL, OrderRetailersFragment.class},
                {GoodsTemplate.MARKET, OrderApi.RETAIL, OrderRetailersFragment.class},
        };
        for (Object[] template : templates) {
            // Orders from earlier rounds stay in store 508; the wait below looks only for this
            // round's bill number.
            OrderApi.Order order = server.orders.addOrder(merchant, STORE, (Integer) template[1], OrderApi.NOT_USE);
            // Each round uses a new activity, so no panel or started intent carries over from the
            // previous round.
            Activity home = Robolectric.buildActivity(Activity.class).setup().get();
            LinearLayout panelParent = new LinearLayout(home);
            home.setContentView(panelParent);
            ActionPanel panel = new ActionPanel();
            // The fields are assigned before createAndBindView, so the view is bound with this
            // round's store and template.
            panel.storeId = STORE;
            panel.template = (GoodsTemplate) template[0];
            panel.createAndBindView(home.getResources(), LayoutInflater.from(home), panelParent, new FormItem.BindContext());

            View tile = AppTestSupport.text(home, "订单");
            // The 订单 text can sit inside the clickable tile, so the loop climbs through the
            // parents until it reaches one with a click listener.
            while (!tile.hasOnClickListeners()) {
                tile = (View) tile.getParent();
            }
            tile.performClick();
            assertEquals(((Class<?>) template[2]).getCanonicalName(),
                    shadowOf(home).peekNextStartedActivity().getStringExtra("tag_fragment_name"));
            Activity orders = AppTestSupport.nextStarted(home);
            // endsWith allows the row's text to carry a prefix before the bill number.
            waitFor(() -> AppTestSupport.texts(orders.getWindow().getDecorView()).stream()
                    .anyMatch(text -> text.endsWith(order.billNo)));
        }
    }
}
