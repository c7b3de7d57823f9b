/*
 * Seeds sales for two promoters and opens one promoter's commission screen from that promoter's
 * row. Two sales on the same day are summed: 3000 + 1000 = 4000 cents, shown as 40 yuan, with 300
 * + 100 = 400 cents shown as 4 yuan. The other promoter's 12月02日 sale must not be listed.
 */
package com.ralderia.merchant.android.spreadManage.spreadCommission;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.spreadManage.SpreadManageFragment;

import org.junit.Test;

import standin.backend.BackendServer;
import standin.backend.PromotionApi;

/** One promoter's commissions, opened from the promoter's row. */
public class SpreadCommissionFragmentTest extends BackendTestCase {

    @Test
    public void showsOnlyThatPromotersSalesAndCommissions() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13900000142");
        PromotionApi.Promoter wang = server.promotion.addPromoter(merchant, "王小二", 1, PromotionApi.AGREED);
        PromotionApi.Promoter li = server.promotion.addPromoter(merchant, "李小四", 2, PromotionApi.AGREED);
        server.promotion.addSale(merchant, wang, "2026-12-01", 3000, 300);
        server.promotion.addSale(merchant, wang, "2026-12-01", 1000, 100);
        server.promotion.addSale(merchant, li, "2026-12-02", 500, 50);

        Activity promoters = AppTestSupport.open(SpreadManageFragment.class, null);
        waitFor(() -> shows(promoters, "王小二"));
        AppTestSupport.tapRow(promoters, "王小二");
        Activity commissions = AppTestSupport.nextStarted(promoters);
        waitFor(() -> shows(commissions, "12月01日"));
        assertTrue(shows(commissions, "王小二"));
        assertTrue(shows(commissions, "销售 40 元  佣金 4 元"));
        // 12月02日 holds only 李小四's sale, so its absence shows that the screen keeps to the tapped
        // promoter.
        assertFalse(shows(commissions, "12月02日"));
    }
}
