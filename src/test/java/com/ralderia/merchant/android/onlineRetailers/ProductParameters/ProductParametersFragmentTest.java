/*
 * Drives the parameter editor opened for a result from the publish form's 产品参数 row. An empty save
 * is refused, and a duplicate title and content is refused by toast. One parameter is edited and
 * another deleted through the row's popup. The saved list comes back to the form and is shown
 * again when the editor is reopened. Rows are tapped by position through the list's item click,
 * and each add or edit goes through the same popup with a title input and a content input.
 */
package com.ralderia.merchant.android.onlineRetailers.ProductParameters;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Product parameters, edited from the publish form's 产品参数 row. */
public class ProductParametersFragmentTest extends BackendTestCase {

    @Test
    public void parametersAreAddedEditedDeletedAndReturnedToTheForm() {
        long storeId = AppTestSupport.openStore(server, "13900000207");
        Activity form = AppTestSupport.open(OnlineRetailersFragment.class,
                OnlineRetailersFragment.createArguments("normal", storeId));
        AppTestSupport.waitFor(() -> shows(form, "产品参数"));
        tapRow(form, "产品参数");
        Activity params = AppTestSupport.nextForResult(form);
        click(params, "保存");
        assertEquals("还没有添加参数哦", ShadowToast.getTextOfLatestToast());
        assertFalse(params.isFinishing());

        add(params, "产地", "黑龙江");
        add(params, "重量", "5kg");
        // The same title and content again is refused, leaving two rows.
        add(params, "产地", "黑龙江");
        assertEquals("不能相同哦", ShadowToast.getTextOfLatestToast());
        // Row 0 is 产地; its popup offers 编辑 and 删除.
        tap(params, 0);
        inPopup("编辑").performClick();
        save("产地", "黑龙江五常");
        // Row 1 is 重量, and it is the one deleted.
        tap(params, 1);
        inPopup("删除").performClick();
        List<String> rows = AppTestSupport.texts(params.findViewById(R.id.listview));
        // The list's texts are each row's title and then its content, so a single row left gives
        // two strings.
        assertEquals(Arrays.asList("产地", "黑龙江五常"), rows);

        click(params, "保存");
        AppTestSupport.returnResult(form, params);
        assertTrue(shows(form, "已填"));
        tapRow(form, "产品参数");
        Activity reopened = AppTestSupport.nextForResult(form);
        // The form passes the saved parameters back into the reopened editor.
        assertEquals(rows, AppTestSupport.texts(reopened.findViewById(R.id.listview)));
    }

    private static void add(Activity params, String title, String content) {
        params.findViewById(R.id.main_bottom).performClick();
        save(title, content);
    }

    private static void save(String title, String content) {
        ((EditText) popup().findViewById(R.id.et_input)).setText(title);
        ((EditText) popup().findViewById(R.id.et_centent_input)).setText(content);
        popup().findViewById(R.id.tv_save).performClick();
    }

    /** Taps the parameter in this row of the list. */
    private static void tap(Activity params, int position) {
        ListView list = params.findViewById(R.id.listview);
        // The row view is built from the adapter, and the position is given as both the position
        // and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
