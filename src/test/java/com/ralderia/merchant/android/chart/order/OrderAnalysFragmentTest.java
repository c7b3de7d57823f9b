/*
 * Seeds five payments for one store and opens OrderAnalysFragment for it. Two payments are of kind
 * DANPIN and three of kind TAOCAN, spread over forty days ago, yesterday and today. The test
 * checks the header's yesterday and total counts, then the month figure and today's row split into
 * numeric columns. Tapping today's row opens the day screen, where today's orders are listed with
 * their time and quantity.
 */
package com.ralderia.merchant.android.chart.order;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.chart.customer.CustomerAnalysFragmentTest.chartShows;
import static com.ralderia.merchant.android.chart.receiveMoney.ReceiveMoneyFragmentTest.daysAgo;
import static com.ralderia.merchant.android.chart.receiveMoney.ReceiveMoneyFragmentTest.format;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.AnalysisApi;
import standin.backend.BackendServer;

/** Order analysis, opened as the home screen's 订单分析 section opens it, and a day's orders. */
public class OrderAnalysFragmentTest extends BackendTestCase {

    private static final long STORE = 1304;

    @Test
    public void ordersAreCountedByDayAndKindAndADayListsItsOrders() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800001304");
        AnalysisApi.Person customer = server.analysis.person("小明", AnalysisApi.MAN);
        long now = System.currentTimeMillis();
        server.analysis.addPayment(merchant, STORE, daysAgo(40), customer, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        server.analysis.addPayment(merchant, STORE, daysAgo(1), customer, "可乐", AnalysisApi.DANPIN, 1, 300, 0);
        server.analysis.addPayment(merchant, STORE, now - 60000, customer, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        // Quantity 3 is what the day list later shows beside 可乐.
        server.analysis.addPayment(merchant, STORE, now, customer, "可乐", AnalysisApi.DANPIN, 3, 900, 0);
        // Recorded last, paid earlier: listed after 可乐.
        server.analysis.addPayment(merchant, STORE, now - 60000, customer, "四人套餐", AnalysisApi.TAOCAN, 1, 16800, 0);

        Activity chart = AppTestSupport.open(OrderAnalysFragment.class, BaseChartFragment.newArguments(STORE));
        // 昨日订单 1 is yesterday's 可乐, and 累计订单 5 counts every payment, including the one forty days
        // back.
        waitFor(() -> chartShows(chart, "昨日订单", "1", "累计订单", "5"));
        boolean yesterdayThisMonth = format(daysAgo(1), "MM").equals(format(now, "MM"));
        // Today has three orders, and yesterday's one brings the total to 4 when yesterday is in
        // this month.
        waitForText(chart, "订单 " + (yesterdayThisMonth ? 4 : 3));
        View today = AppTestSupport.text(chart, format(now, "MM月dd日"));
        // The 1 matches today's single DANPIN payment and the 2 today's two TAOCAN payments. The 0
        // column matches no kind seeded here.
        assertEquals(Arrays.asList(format(now, "MM月dd日"), "1", "0", "2"), AppTestSupport.texts((View) today.getParent()));

        AppTestSupport.tapRow(chart, format(now, "MM月dd日"));
        Activity day = AppTestSupport.nextStarted(chart);
        // Only today's three payments count toward this figure.
        waitForText(day, "订单 3");
        AppTestSupport.text(day, format(now, "yyyy-MM-dd"));
        List<String> rows = AppTestSupport.texts(day.getWindow().getDecorView());
        // 双人套餐 was paid in the same minute as 四人套餐 but recorded earlier, and it lies outside the
        // six compared texts.
        assertEquals(Arrays.asList("可乐", format(now, "HH:mm"), "3", "四人套餐", format(now - 60000, "HH:mm"), "1"),
                rows.subList(rows.indexOf("可乐"), rows.indexOf("可乐") + 6));
    }
}
