/*
 * Seeds four sales in cents for two agreed promoters and checks the promotion records. It checks
 * the per-month sale and commission totals in yuan, and the day total. It then checks the
 * per-promoter split on one day.
 */
package com.ralderia.merchant.android.spreadManage.record;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

import standin.backend.BackendServer;
import standin.backend.PromotionApi;

/** Promotion records by month and day, opened as the promoters screen's arrow opens them. */
public class SpreadRecordFragmentTest extends BackendTestCase {

    @Test
    public void salesAreSummedByMonthAndDayAndByPromoterOnADay() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13900000141");
        PromotionApi.Promoter wang = server.promotion.addPromoter(merchant, "王小二", 1, PromotionApi.AGREED);
        PromotionApi.Promoter li = server.promotion.addPromoter(merchant, "李小四", 2, PromotionApi.AGREED);
        server.promotion.addSale(merchant, wang, "2026-11-02", 12000, 1200);
        server.promotion.addSale(merchant, wang, "2026-12-01", 3000, 300);
        server.promotion.addSale(merchant, li, "2026-12-01", 500, 50);
        server.promotion.addSale(merchant, li, "2026-12-03", 100, 10);

        Activity records = AppTestSupport.open(SpreadRecordFragment.class, null);
        waitFor(() -> shows(records, "2026年11月"));
        assertTrue(shows(records, "2026年12月"));
        // December holds 3000 + 500 + 100 = 3600 cents of sales (36 yuan) and 300 + 50 + 10 = 360
        // cents of commission (3.6 yuan).
        assertTrue(shows(records, "销售 36 元  佣金 3.6 元"));
        // November's single sale of 12000 cents shows as 120 yuan, with 12 yuan of commission.
        assertTrue(shows(records, "销售 120 元  佣金 12 元"));
        // 12月01日 sums 3000 + 500 = 3500 cents, shown as 35.
        assertTrue(shows(records, "35"));

        AppTestSupport.tapRow(records, "12月01日");
        Activity day = AppTestSupport.nextStarted(records);
        waitFor(() -> shows(day, "李小四"));
        // The day screen repeats the day's totals: 35 yuan of sales and 350 cents of commission,
        // shown as 3.5.
        assertTrue(shows(day, "销售 35 元  佣金 3.5元"));
        assertTrue(shows(day, "王小二"));
        // 李小四's commission that day is 50 cents, shown as 0.5.
        assertTrue(shows(day, "0.5"));
    }
}
