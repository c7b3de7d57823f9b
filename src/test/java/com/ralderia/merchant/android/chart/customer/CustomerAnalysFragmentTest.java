package com.ralderia.merchant.android.chart.customer;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static com.ralderia.merchant.android.chart.receiveMoney.ReceiveMoneyFragmentTest.daysAgo;
import static com.ralderia.merchant.android.chart.receiveMoney.ReceiveMoneyFragmentTest.format;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.AnalysisApi;
import standin.backend.BackendServer;

/** Customer analysis, opened as the home screen's 顾客分析 section opens it, and a day's customers. */
public class CustomerAnalysFragmentTest extends BackendTestCase {

    private static final long STORE = 1302;

    /** Whether the chart's header shows these texts one after another. */
    public static boolean chartShows(Activity chart, String... texts) {
        List<String> shown = AppTestSupport.texts(chart.findViewById(R.id.ll_top));
        return Collections.indexOfSubList(shown, Arrays.asList(texts)) >= 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customersAreCountedByDayFromThePaymentsAndADayListsItsCustomers() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800001302");
        AnalysisApi.Person regular = server.analysis.person("小明", AnalysisApi.MAN);
        AnalysisApi.Person newcomer = server.analysis.person("小红", AnalysisApi.WOMAN);
        long now = System.currentTimeMillis();
        server.analysis.addPayment(merchant, STORE, daysAgo(40), regular, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        server.analysis.addPayment(merchant, STORE, now, regular, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        server.analysis.addPayment(merchant, STORE, now, regular, "可乐", AnalysisApi.DANPIN, 1, 300, 0);
        server.analysis.addPayment(merchant, STORE, now, newcomer, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        server.analysis.addPayment(merchant, STORE, daysAgo(1), server.analysis.person("老王", AnalysisApi.MAN),
                "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);

        Activity chart = AppTestSupport.open(CustomerAnalysFragment.class, BaseChartFragment.newArguments(STORE));
        waitFor(() -> chartShows(chart, "昨日消费客户", "1", "累计消费客户", "3"));
        // the month and the figures over the chart read on its white card, on the blue page
        assertTrue(AppTestSupport.readable(AppTestSupport.text(chart, AppTestSupport.texts(chart.findViewById(R.id.ll_top)).get(0))));
        assertTrue(AppTestSupport.readable(AppTestSupport.text(chart, "昨日消费客户")));
        boolean yesterdayThisMonth = format(daysAgo(1), "MM").equals(format(now, "MM"));
        waitForText(chart, "消费顾客 " + (yesterdayThisMonth ? 3 : 2));
        ViewGroup today = (ViewGroup) AppTestSupport.text(chart, format(now, "MM月dd日")).getParent();
        assertEquals(Arrays.asList(format(now, "MM月dd日"), "消费顾客 ", "2"), AppTestSupport.texts(today));
        // the list keeps its white under the title bar and the panel, which are clear while the chart shows
        assertTrue(AppTestSupport.readable(AppTestSupport.text(chart, "上拉查看明细")));
        View panel = chart.findViewById(R.id.sl_view);
        // a finger drags the panel from its bottom edge up over the whole screen
        AppTestSupport.drag(panel, panel.getWidth() / 2f, panel.getHeight() - 10, 10 - panel.getHeight());
        // pulled up, the list and the title bar are opaque: the title turns dark and the day's count stays blue on white
        assertTrue(AppTestSupport.readable(AppTestSupport.text(chart, "顾客分析")));
        assertTrue(AppTestSupport.readable(today.findViewById(R.id.customer_daily)));
        // and the month's row, first in the list, lies below the title bar
        assertTrue(AppTestSupport.readable((TextView) AppTestSupport.withId(chart, R.id.customer_date).get(0)));

        AppTestSupport.tapRow(chart, format(now, "MM月dd日"));
        Activity day = AppTestSupport.nextStarted(chart);
        waitForText(day, "小红");
        AppTestSupport.text(day, format(now, "yyyy年MM月dd日"));
        AppTestSupport.text(day, "消费顾客 2");
        List<String> rows = AppTestSupport.texts(day.getWindow().getDecorView());
        assertEquals(Arrays.asList("小明", "累计消费 ", "3", " 次", "2", " 次", "小红", "累计消费 ", "1", " 次", "1", " 次"),
                rows.subList(rows.indexOf("小明"), rows.indexOf("小明") + 12));
    }
}
