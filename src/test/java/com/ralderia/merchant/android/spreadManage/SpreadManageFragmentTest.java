/*
 * Seeds one agreed and one waiting promoter with sales given in cents, then drives the promoters
 * screen. It agrees to the waiting promoter and unbinds both promoters, checking the backend and
 * the totals shown after each step. Last, it opens the promotion records and checks that a day's
 * list still names both unbound promoters.
 */
package com.ralderia.merchant.android.spreadManage;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.spreadManage.record.SpreadRecordFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

import standin.backend.BackendServer;
import standin.backend.PromotionApi;

/** The promoters, opened as the home screen's 推广管理 tile opens them, on a phone tall enough for both rows. */
@Config(qualifiers = "w360dp-h800dp")
public class SpreadManageFragmentTest extends BackendTestCase {

    @Test
    public void agreeingAndUnbindingChangeThePromoterList() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13900000140");
        PromotionApi.Promoter agreed = server.promotion.addPromoter(merchant, "王小二", 1, PromotionApi.AGREED);
        PromotionApi.Promoter waiting = server.promotion.addPromoter(merchant, "李小四", 2, PromotionApi.WAITING);
        server.promotion.addSale(merchant, agreed, "2026-11-02", 12000, 1200);
        server.promotion.addSale(merchant, agreed, "2026-12-01", 3000, 300);
        // Sale amounts and commissions are in cents: 12000 is 120 yuan and 300 is 3 yuan.
        server.promotion.addSale(merchant, waiting, "2026-12-01", 500, 50);

        Activity activity = AppTestSupport.open(SpreadManageFragment.class, null);
        waitFor(() -> shows(activity, "李小四"));
        // The total is all sale amounts: 12000 + 3000 + 500 = 15500 cents, shown as 155.00.
        assertTrue(shows(activity, "155.00"));
        // 王小二's own sales are 12000 + 3000 = 15000 cents, shown as 150.00.
        assertTrue(shows(activity, "推广销售 ￥150.00"));

        rowOf(activity, "李小四").findViewById(R.id.agree).performClick();
        waitForToast("已同意");
        // Waits for the backend state and for the agree button to hide, so the row has redrawn
        // after the reply.
        waitFor(() -> waiting.applyState == PromotionApi.AGREED
                && !rowOf(activity, "李小四").findViewById(R.id.agree).isShown());

        rowOf(activity, "王小二").findViewById(R.id.tv_delete).performClick();
        waitForToast("解绑成功");
        waitFor(() -> !shows(activity, "王小二"));
        assertEquals(1, server.promotion.promoters(merchant).size());
        // Only 李小四's 500 cents remain, so the total drops to 5.00.
        assertTrue(shows(activity, "5.00"));

        // Unbinding the last promoter empties the list on screen too.
        rowOf(activity, "李小四").findViewById(R.id.tv_delete).performClick();
        waitFor(() -> server.promotion.promoters(merchant).isEmpty() && shows(activity, "0.00"));
        assertFalse(shows(activity, "李小四"));

        // The unbound promoters' past sales keep their names.
        Activity records = AppTestSupport.open(SpreadRecordFragment.class, null);
        waitFor(() -> shows(records, "12月01日"));
        AppTestSupport.tapRow(records, "12月01日");
        Activity day = AppTestSupport.nextStarted(records);
        waitFor(() -> shows(day, "李小四"));
        assertTrue(shows(day, "王小二"));
    }

    /** The row of the promoter with this name. */
    private static View rowOf(Activity activity, String name) {
        // The text must sit inside a view with the id sll_main, since the loop stops only there.
        View view = AppTestSupport.text(activity, name);
        while (view.getId() != R.id.sll_main) {
            view = (View) view.getParent();
        }
        return view;
    }
}
