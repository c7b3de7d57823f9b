/*
 * Checks the receive-money chart screen against a backend seeded with payments. It checks the
 * totals, the line the chart page draws, the month's summary, and the detail screen a day row
 * opens. The first test seeds two payments today, one yesterday and one 40 days ago, then opens
 * the fragment for STORE. drawnLine then runs the chart page's own script under Rhino with a fake
 * canvas to recover the plotted heights. The second test adds a payment after the screen has
 * loaded and checks when each figure picks it up. drawnLine only works once the fragment has
 * loaded its page into the WebView.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.chart.BaseChartFragment;

import org.junit.Test;
import org.mozilla.javascript.Context;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import standin.backend.AnalysisApi;
import standin.backend.BackendServer;

/** Transaction analysis, opened as the home screen's 交易分析 section opens it, and a day's detail. */
public class ReceiveMoneyFragmentTest extends BackendTestCase {

    /**
     * The second test uses STORE + 10, so each test reads only its own store's payments.
     */
    private static final long STORE = 1301;

    /** A time this many days before now. */
    public static long daysAgo(int days) {
        // Calendar.add carries into the month and year, so one day before the 1st lands on the
        // previous month's last day; the time of day is kept.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTimeInMillis();
    }

    public static String format(long time, String pattern) {
        // A new formatter on each call, in the default locale and time zone, matching how the
        // screen labels its days (MM月dd日) and months (MM).
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** A canvas that keeps the y of each point of its last path (moveTo starts one). */
    private static final String CANVAS = "var ys, window = {}, g = {measureText: function () { return {width: 20}; },"
            + " moveTo: function (x, y) { ys = [y]; }, lineTo: function (x, y) { ys.push(y); }};"
            + " 'scale clearRect beginPath stroke fill arc fillText fillRect closePath'.split(' ')"
            + ".forEach(function (f) { g[f] = function () {}; });"
            + " var document = {getElementById: function () {"
            + " return {clientWidth: 360, clientHeight: 200, getContext: function () { return g; }}; }};";

    /**
     * The line the chart's page (echart/myechart.html) draws once loaded, as LineChartItem drives it:
     * each point's height over the lowest, the highest 1.
     */
    private static double[] drawnLine(Activity chart) throws IOException {
        // The chart is the WebView that shares a row with the 昨日收款 label.
        WebView page = (WebView) AppTestSupport.row(AppTestSupport.text(chart, "昨日收款"), WebView.class);
        // Robolectric runs no page, so onPageFinished is called by hand; the fragment's client
        // then loads a javascript: URL carrying the chart data, which becomes the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // Dropping the scheme leaves the script the page would run.
        String call = shadowOf(page).getLastLoadedUrl().substring("javascript:".length());
        String html = new String(chart.getAssets().open("echart/myechart.html").readAllBytes(), "UTF-8");
        // Takes the text between the first <script> and </script>; 8 is the length of "<script>".
        String script = html.substring(html.indexOf("<script>") + 8, html.indexOf("</script>"));
        // Canvas y grows downward, so the largest y is the lowest point; (low - y) / (low - high)
        // maps the lowest to 0 and the highest to 1, e.g. ys 150, 120, 20 give 0, 0.23, 1.
        String heights = "var low = Math.max.apply(null, ys), high = Math.min.apply(null, ys);"
                + " ys.map(function (y) { return (low - y) / (low - high); }).join()";
        // Context.enter binds a Rhino context to this thread and must be paired with Context.exit,
        // done in the finally block.
        Context js = Context.enter();
        try {
            // Level -1 makes Rhino interpret the script rather than compile it to classes.
            js.setOptimizationLevel(-1);
            // Order matters: the fake canvas and document come first so the page script finds
            // them, then the page's functions, then the call that draws, then the expression whose
            // joined value is returned and split on commas.
            return Arrays.stream(Context.toString(js.evaluateString(js.initStandardObjects(),
                    CANVAS + script + call + heights, "myechart.html", 1, null)).split(","))
                    .mapToDouble(Double::parseDouble).toArray();
        } finally {
            Context.exit();
        }
    }

    @Test
    public void chartFiguresAndTheMonthsDaysComeFromThePaymentsAndADayOpensItsPayments() throws IOException {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800001301");
        AnalysisApi.Person customer = server.analysis.person("小明", AnalysisApi.MAN);
        long now = System.currentTimeMillis();
        // Amounts are in hundredths: 17600 + 8800 make today's 264.00; the 500 on the first
        // payment shows up as 优免豆 500.
        server.analysis.addPayment(merchant, STORE, now, customer, "双人套餐", AnalysisApi.TAOCAN, 1, 17600, 500);
        server.analysis.addPayment(merchant, STORE, now, customer, "有机大米", AnalysisApi.DANPIN, 2, 8800, 0);
        server.analysis.addPayment(merchant, STORE, daysAgo(1), customer, "双人套餐", AnalysisApi.TAOCAN, 1, 5000, 0);
        // Forty days back falls outside the 30-day line and outside any month containing today.
        server.analysis.addPayment(merchant, STORE, daysAgo(40), customer, "双人套餐", AnalysisApi.TAOCAN, 1, 1000, 0);

        Activity chart = AppTestSupport.open(ReceiveMoneyFragment.class, BaseChartFragment.newArguments(STORE));
        // 50.00 is yesterday's 5000; waiting for it makes sure the data has arrived.
        waitForText(chart, "50.00");
        // 324.00 is all four payments together: 17600 + 8800 + 5000 + 1000.
        AppTestSupport.text(chart, "324.00");
        // The page draws the 30 days' figures, today last: today's 264.00 at the top, yesterday's 50.00, the rest 0.
        double[] line = drawnLine(chart);
        // One point per day.
        assertEquals(30, line.length);
        for (int i = 0; i < line.length; i++) {
            // Index 29 is today at 1; index 28 is yesterday at 5000 / 26400 ≈ 0.189; the others
            // sit at the bottom.
            assertEquals("day " + i, i == 29 ? 1 : i == 28 ? 50 / 264.0 : 0, line[i], 0.001);
        }
        // Near a month's start yesterday belongs to the previous month, and the month summary then
        // holds only today's 264.00 instead of 264.00 + 50.00 = 314.00.
        boolean yesterdayThisMonth = format(daysAgo(1), "MM").equals(format(now, "MM"));
        waitForText(chart, "实收款￥" + (yesterdayThisMonth ? "314.00" : "264.00") + " 优免豆￥500");
        // Today's row in the list of the month's days.
        AppTestSupport.text(chart, "￥264.00");

        // Tapping today's row starts the day detail screen.
        AppTestSupport.tapRow(chart, format(now, "MM月dd日"));
        Activity day = AppTestSupport.nextStarted(chart);
        waitForText(day, "有机大米");
        AppTestSupport.text(day, format(now, "yyyy年MM月dd日"));
        // The day's detail repeats today's total and the 500 beans from the first payment.
        AppTestSupport.text(day, "实收款￥264.00 优免豆500");
        // The second payment's quantity of 2 and its 8800 shown as ￥88.00.
        AppTestSupport.text(day, "*2");
        AppTestSupport.text(day, "￥88.00");
        AppTestSupport.text(day, "5.00");
    }

    @Test
    public void aPaymentAddedShowsOnceARangeOrTheMonthIsChosenAgain() {
        // Another account and store, so the first test's payments don't reach these figures.
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800001311");
        AnalysisApi.Person customer = server.analysis.person("小明", AnalysisApi.MAN);
        long now = System.currentTimeMillis();
        server.analysis.addPayment(merchant, STORE + 10, now, customer, "双人套餐", AnalysisApi.TAOCAN, 1, 17600, 0);
        Activity chart = AppTestSupport.open(ReceiveMoneyFragment.class, BaseChartFragment.newArguments(STORE + 10));
        // The month summary loads with the single 17600 payment.
        waitForText(chart, "实收款￥176.00 优免豆￥0");
        AppTestSupport.text(chart, "176.00");

        // Added after the screen loaded, so nothing shows it until something fetches again.
        server.analysis.addPayment(merchant, STORE + 10, now, customer, "可乐", AnalysisApi.DANPIN, 1, 300, 0);
        // The first tap opens the list panel over the chart (the title's dark style); the next shows the ranges.
        AppTestSupport.click(chart, "近30天");
        AppTestSupport.click(chart, "近30天");
        // Choosing a range refetches the chart figures.
        AppTestSupport.inPopup("近7天").performClick();
        // 179.00 = 17600 + 300.
        waitForText(chart, "179.00");
        AppTestSupport.text(chart, "近7天");
        // The month summary is not fetched again with the range, so it still holds 176.00.
        AppTestSupport.text(chart, "实收款￥176.00 优免豆￥0");

        // Taps each tv_time view that has a click listener, which brings up the popup with 确定.
        for (View month : AppTestSupport.withId(chart, R.id.tv_time)) {
            if (month.hasOnClickListeners()) {
                month.performClick();
            }
        }
        AppTestSupport.inPopup("确定").performClick();
        // Confirming the month refetches the summary, which now includes the 300.
        waitForText(chart, "实收款￥179.00 优免豆￥0");
    }
}
