/*
 * Seeds four fans for one store: one forty days ago, one yesterday, and two today a minute apart.
 * Each of today's two also makes a payment. The test then opens FansAnalysFragment for that store
 * and checks the header totals and today's row in the month list. Tapping that row opens the day
 * screen, which lists the day's fans.
 */
package com.ralderia.merchant.android.chart.fans;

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
import com.ralderia.merchant.android.chart.BaseChartFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.AnalysisApi;
import standin.backend.BackendServer;

/**
 * Fans analysis, opened as the home screen's 粉丝分析 section opens it, and a day's fans. Its day
 * list is the customers' (the screen asks /moneyAbout/customerList), so today's fans also paid.
 */
public class FansAnalysFragmentTest extends BackendTestCase {

    /**
     * This store id differs from the other chart tests' ids and matches the last digits of the
     * phone number signed in below.
     */
    private static final long STORE = 1305;

    @Test
    public void fansAreCountedByDayAndADayListsItsFans() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800001305");
        AnalysisApi.Person her = server.analysis.person("小红", AnalysisApi.WOMAN);
        AnalysisApi.Person him = server.analysis.person("小刚", AnalysisApi.MAN);
        long now = System.currentTimeMillis();
        server.analysis.addFan(merchant, STORE, daysAgo(40), server.analysis.person("老李", AnalysisApi.MAN));
        server.analysis.addFan(merchant, STORE, daysAgo(1), server.analysis.person("老王", AnalysisApi.MAN));
        // 小红 joined a minute before 小刚, and the day list is expected to show 小刚 above her, the
        // latest first.
        server.analysis.addFan(merchant, STORE, now - 60000, her);
        server.analysis.addFan(merchant, STORE, now, him);
        // The day list comes from the customer list, so without these payments the day screen
        // would list nobody.
        server.analysis.addPayment(merchant, STORE, now, her, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        server.analysis.addPayment(merchant, STORE, now, him, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);

        Activity chart = AppTestSupport.open(FansAnalysFragment.class, BaseChartFragment.newArguments(STORE));
        // 昨日新增 1 counts only 老王, and 累计粉丝 4 counts all four fans, including 老李 forty days back.
        waitFor(() -> chartShows(chart, "昨日新增", "1", "累计粉丝", "4"));
        // Today's 新增 2 counts 小红 and 小刚. The row splits into separate date, label and count views,
        // as the next assertion checks.
        waitForText(chart, "新增 2");
        View today = AppTestSupport.text(chart, format(now, "MM月dd日"));
        assertEquals(Arrays.asList(format(now, "MM月dd日"), "新增 ", "2"), AppTestSupport.texts((View) today.getParent()));

        AppTestSupport.tapRow(chart, format(now, "MM月dd日"));
        Activity day = AppTestSupport.nextStarted(chart);
        waitForText(day, "新增粉丝 2");
        AppTestSupport.text(day, format(now, "yyyy年MM月dd日"));
        List<String> rows = AppTestSupport.texts(day.getWindow().getDecorView());
        // Only the two texts starting at the first 小刚 are compared, because the decor view's texts
        // also hold headers before the list.
        assertEquals(Arrays.asList("小刚", "小红"), Arrays.asList(rows.get(rows.indexOf("小刚")), rows.get(rows.indexOf("小刚") + 1)));
    }
}
