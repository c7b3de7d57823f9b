/*
 * Drives the purchase-specification editor opened for a result from the publish form's 选购规格 row.
 * An empty save is refused. Rows are added through the bottom button's popup and are edited or
 * deleted through the popup each row opens. The saved list returns to the form and into the
 * reopened editor. Rows are found by their shown text: the name followed by the stock in brackets.
 */
package com.ralderia.merchant.android.onlineRetailers.specification1;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragmentTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Purchase specifications, edited from the publish form's 选购规格 row. */
public class ProductSpecficationFragment1Test extends BackendTestCase {

    @Test
    public void specificationsAreAddedEditedDeletedAndReturnedToTheForm() {
        long storeId = AppTestSupport.openStore(server, "13900000206");
        Activity form = AppTestSupport.open(OnlineRetailersFragment.class,
                OnlineRetailersFragment.createArguments("normal", storeId));
        AppTestSupport.waitFor(() -> shows(form, "选购规格"));
        tapRow(form, "选购规格");
        Activity specs = AppTestSupport.nextForResult(form);
        click(specs, "保存");
        assertEquals("还没有添加规格哦", ShadowToast.getTextOfLatestToast());
        assertFalse(specs.isFinishing());

        add(specs, "小份", "10", "9.9");
        add(specs, "大份", "5", "19.9");
        // Rows show the name and stock, so 小份 with stock 10 is found as 小份 (10).
        row(specs, "小份 (10)").performClick();
        inPopup("编辑").performClick();
        // Editing reuses the same popup and the fill helper also saves, so the row becomes 小份 (8)
        // at price 8.8.
        fill("小份", "8", "8.8");
        row(specs, "大份 (5)").performClick();
        inPopup("删除").performClick();
        // the same name and price with another stock is another row
        add(specs, "小份", "3", "8.8");
        // That row is deleted again, leaving only the edited 小份.
        row(specs, "小份 (3)").performClick();
        inPopup("删除").performClick();
        List<String> rows = AppTestSupport.texts(specs.findViewById(R.id.listview));
        // The remaining row shows its name and stock, then the price 8.8 written with two
        // decimals.
        assertEquals(java.util.Arrays.asList("小份 (8)", "\uffe58.80"), rows);

        click(specs, "保存");
        AppTestSupport.returnResult(form, specs);
        assertTrue(shows(form, "已填"));
        tapRow(form, "选购规格");
        Activity reopened = AppTestSupport.nextForResult(form);
        // The reopened editor shows the same rows, so the form kept the list and passed it back.
        assertEquals(rows, AppTestSupport.texts(reopened.findViewById(R.id.listview)));
    }

    private static void add(Activity specs, String name, String stock, String price) {
        specs.findViewById(R.id.main_content_bootom).performClick();
        fill(name, stock, price);
    }

    /** Types name, stock and price into the popup and saves. */
    private static void fill(String... texts) {
        OnlineRetailersFragmentTest.fill(popup(), texts);
        popup().findViewById(R.id.save).performClick();
    }

    /** The clickable row of the specification shown so. */
    private static View row(Activity specs, String shown) {
        ListView list = specs.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppTestSupport.texts(row).contains(shown)) {
                // The tap target is the row's add_goods_item child, the view that opens the 编辑/删除
                // popup.
                return row.findViewById(R.id.add_goods_item);
            }
        }
        // When no row shows the text, the test fails here.
        throw new AssertionError("no specification " + shown);
    }
}
