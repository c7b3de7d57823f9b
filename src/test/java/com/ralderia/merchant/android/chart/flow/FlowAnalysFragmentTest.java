/*
 * Seeds visits and payments for one store over several days, then opens FlowAnalysFragment for
 * that store. It checks the header figures, today's row in the day list and the hourly breakdown
 * on the day screen. The helper visits records shown visits at one time and flags the first opened
 * of them as opened. Payments act as orders, and one payment falls on a day with no visits.
 */
package com.ralderia.merchant.android.chart.flow;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.chart.customer.CustomerAnalysFragmentTest.chartShows;
import static com.ralderia.merchant.android.chart.receiveMoney.ReceiveMoneyFragmentTest.daysAgo;
import static com.ralderia.merchant.android.chart.receiveMoney.ReceiveMoneyFragmentTest.format;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.chart.BaseChartFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.AnalysisApi;
import standin.backend.BackendServer;

/** Traffic analysis, opened as the home screen's 流量分析 section opens it, and a day's traffic by hour. */
public class FlowAnalysFragmentTest extends BackendTestCase {

    private static final long STORE = 1303;

    /**
     * All visits share the same timestamp. If opened exceeds shown, every visit is flagged,
     * because the loop stops at shown.
     */
    private static void visits(BackendServer.Merchant merchant, long time, int shown, int opened) {
        for (int i = 0; i < shown; i++) {
            server.analysis.addVisit(merchant, STORE, time, i < opened);
        }
    }

    @Test
    public void exposuresViewsAndConversionComeFromTheVisitsAndOrdersAndADayShowsItsHours() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800001303");
        AnalysisApi.Person customer = server.analysis.person("小明", AnalysisApi.MAN);
        long now = System.currentTimeMillis();
        // These fall in no list month, but they still count in the header's 18 exposures, which is
        // 3 + 5 + 10.
        visits(merchant, daysAgo(40), 3, 0);
        visits(merchant, daysAgo(1), 5, 2);
        visits(merchant, now, 10, 4);
        server.analysis.addPayment(merchant, STORE, daysAgo(1), customer, "可乐", AnalysisApi.DANPIN, 1, 300, 0);
        server.analysis.addPayment(merchant, STORE, now, customer, "可乐", AnalysisApi.DANPIN, 1, 300, 0);
        server.analysis.addPayment(merchant, STORE, now, customer, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        // A day of this month with a payment but no visit: no traffic day (its screen divides by its exposures).
        long noVisit = daysAgo(Integer.parseInt(format(now, "dd")) > 2 ? 2 : -2);
        // From the 3rd of the month on, noVisit is two days back; on the 1st or 2nd it is two days
        // ahead (daysAgo(-2)). Either way it stays in the current month, whereas on the 2nd, two
        // days back would fall in last month.
        server.analysis.addPayment(merchant, STORE, noVisit, customer, "可乐", AnalysisApi.DANPIN, 1, 300, 0);

        Activity chart = AppTestSupport.open(FlowAnalysFragment.class, BaseChartFragment.newArguments(STORE));
        waitFor(() -> chartShows(chart, "转化率", "0.5", "曝光量", "18"));
        boolean yesterdayThisMonth = format(daysAgo(1), "MM").equals(format(now, "MM"));
        // The month total is 10 + 5 = 15 when yesterday is in this month, otherwise today's 10
        // alone. Forty days back can never share a month with today.
        waitForText(chart, "曝光量" + (yesterdayThisMonth ? 15 : 10));
        AppTestSupport.text(chart, "转化率0.5");
        View today = AppTestSupport.text(chart, format(now, "yyyy-MM-dd"));
        // Today's row reads 10 shown, 4 opened and 0.5, which matches today's two payments over
        // the four opened visits.
        assertEquals(Arrays.asList(format(now, "yyyy-MM-dd"), "10", "4", "0.5"), AppTestSupport.texts((View) today.getParent()));
        // The payment-only day lies in this month but must have no row.
        assertFalse(AppTestSupport.shows(chart, format(noVisit, "yyyy-MM-dd")));

        AppTestSupport.tapRow(chart, format(now, "yyyy-MM-dd"));
        Activity day = AppTestSupport.nextStarted(chart);
        // The day screen's 40% matches 4 opened out of 10 shown.
        waitForText(day, "曝光量 10   转化率40%");
        AppTestSupport.text(day, format(now, "yyyy-MM-dd"));
        List<String> rows = AppTestSupport.texts(day.getWindow().getDecorView());
        // All ten of today's visits share one timestamp, so exactly one hour row, labelled HH:00,
        // carries them.
        String hour = format(now, "HH:00");
        assertEquals(Arrays.asList(hour, "10", "4", "0.5"), rows.subList(rows.indexOf(hour), rows.indexOf(hour) + 4));
    }
}
