/*
 * Opens the description editor from the publish form's 产品详情 row and checks that an empty
 * description is refused while the editor stays open. It then submits text and two pictures.
 * Reopening the editor shows that both came back to the form and were passed in again.
 */
package com.ralderia.merchant.android.onlineRetailers;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The product description and its detail pictures, edited from the publish form's 产品详情 row. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineRetailersGoodsDetailFragment1Test extends BackendTestCase {

    @Test
    public void theDescriptionAndPicturesReturnToTheForm() {
        long storeId = AppTestSupport.openStore(server, "13900000208");
        Activity form = AppTestSupport.open(OnlineRetailersFragment.class,
                OnlineRetailersFragment.createArguments("normal", storeId));
        AppTestSupport.waitFor(() -> shows(form, "产品详情"));
        tapRow(form, "产品详情");
        Activity detail = AppTestSupport.nextForResult(form);
        click(detail, "提交");
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        // The refusal leaves the editor open, so no result has been returned yet.
        assertFalse(detail.isFinishing());

        AppTestSupport.inputs(detail).get(0).setText("真空包装，顺丰发货");
        OnlineRetailersFragmentTest.pickPictures(detail, picture(64, 64), picture(48, 64));
        click(detail, "提交");
        // Hands the editor's result back to the form.
        AppTestSupport.returnResult(form, detail);
        // 已填 on the form shows that the row now holds a value.
        assertTrue(shows(form, "已填"));

        tapRow(form, "产品详情");
        Activity reopened = AppTestSupport.nextForResult(form);
        assertEquals("真空包装，顺丰发货", AppTestSupport.inputs(reopened).get(0).getText().toString());
        RecyclerView pictures = reopened.findViewById(R.id.recycler);
        // Two pictures plus the trailing add tile that pickPictures taps make 3 items.
        assertEquals(3, pictures.getAdapter().getItemCount());
    }
}
