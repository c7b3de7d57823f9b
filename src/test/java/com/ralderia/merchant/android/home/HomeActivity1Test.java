/*
 * Checks the home dashboard. The first test seeds a meal store with payments, visits, a fan and
 * two reviews spread over today and yesterday. It starts home, which asks for a login, and
 * completes the SMS login in a separate activity built from that request. It then reads each
 * figure by its cell title and switches to yesterday's figures. The second test goes through three
 * templates: it seeds and signs in each store, then taps every tile and publish-menu entry.
 * assertOpened checks that each one starts its screen, named by the "tag_fragment_name" extra.
 */
package com.ralderia.merchant.android.home;

import static com.ralderia.merchant.android.AppTestSupport.inputs;
import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForNext;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.login.LoginSMSFragment;
import com.ralderia.merchant.android.assembleAdministration.AssembleAdministrationFragment;
import com.ralderia.merchant.android.hotelroom.ChamberFragment;
import com.ralderia.merchant.android.manage.commentManage.CommentManageFragment;
import com.ralderia.merchant.android.manage.financialManage.FinancialManageFragment;
import com.ralderia.merchant.android.management.ExerciseFragment1;
import com.ralderia.merchant.android.management.FansFragment;
import com.ralderia.merchant.android.management.SetMealFragment;
import com.ralderia.merchant.android.myBusiness.MyBusinessFragment;
import com.ralderia.merchant.android.notice.NotificationFragment;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersAssembleFragment;
import com.ralderia.merchant.android.onlineRetailers.OnlineRetailersFragment;
import com.ralderia.merchant.android.redEnvelope.RedEnvelopeFragment;
import com.ralderia.merchant.android.redenvelopes.EnvelopesManageFragment;
import com.ralderia.merchant.android.release.RelaseMealFragment;
import com.ralderia.merchant.android.release.ReleaseActivityFragment;
import com.ralderia.merchant.android.release.ReleaseCollageFragment;
import com.ralderia.merchant.android.room.HourRoomManageFragment;
import com.ralderia.merchant.android.room.StandardRoomManageFragment;
import com.ralderia.merchant.android.scan.CaptureFragment;
import com.ralderia.merchant.android.singleAdministration.SingleProductFragment;
import com.ralderia.merchant.android.spreadManage.SpreadManageFragment;
import com.ralderia.merchant.android.verifyCouponCode.CerifyCouponCodeFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import org.robolectric.Robolectric;

import standin.backend.AnalysisApi;
import standin.backend.BackendServer;
import standin.backend.OrderApi;

/** The home dashboard, reached from the launcher: login, the day's figures, the tiles by template. */
public class HomeActivity1Test extends BackendTestCase {

    /**
     * One day in milliseconds, 86,400,000, used to date payments and a review yesterday.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void asksForTheLoginThenShowsTheDayFiguresOfTheStore() {
        // The phone is the account key: seedStore, merchant and lastCode all look the store up by
        // it.
        String phone = "13800000151";
        long storeId = server.home.seedStore(phone, "老街火锅", OrderApi.MEAL);
        BackendServer.Merchant merchant = server.account.merchant(phone);
        long now = System.currentTimeMillis();
        AnalysisApi analysis = server.analysis;
        AnalysisApi.Person regular = analysis.person("老顾客", AnalysisApi.MAN);
        // The amounts are in hundredths of a yuan: yesterday three payments of 8800 make 264, and
        // today two make 176.
        analysis.addPayment(merchant, storeId, now - DAY, regular, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        analysis.addPayment(merchant, storeId, now - DAY, analysis.person("过客", AnalysisApi.MAN), "双人套餐",
                AnalysisApi.TAOCAN, 1, 8800, 0);
        analysis.addPayment(merchant, storeId, now - DAY, analysis.person("路人", AnalysisApi.WOMAN), "双人套餐",
                AnalysisApi.TAOCAN, 1, 8800, 0);
        analysis.addPayment(merchant, storeId, now, regular, "双人套餐", AnalysisApi.TAOCAN, 1, 8800, 0);
        analysis.addPayment(merchant, storeId, now, analysis.person("新顾客", AnalysisApi.WOMAN), "双人套餐",
                AnalysisApi.TAOCAN, 1, 8800, 0);
        // Five visits today, four of them opened; 线上访问 counts all five, and the conversion rate is
        // two orders over four opened visits, 50.0%.
        for (boolean opened : new boolean[]{true, true, true, true, false}) {
            analysis.addVisit(merchant, storeId, now, opened);
        }
        analysis.addFan(merchant, storeId, now, analysis.person("粉丝", AnalysisApi.WOMAN));
        // commentTime is overwritten after the add, moving this 4-star review to yesterday;
        // today's 4.5 is the mean of 4 and 5, and yesterday's 4.0 is the one rating dated then.
        server.reviews.addComment(merchant, storeId, 1, "双人套餐", 4, "不错", null).commentTime = now - DAY;
        server.reviews.addComment(merchant, storeId, 1, "双人套餐", 5, "很好", null).commentTime = now;

        Activity home = AppTestSupport.startHome();
        // With no token, home starts the login screen instead of showing the store; the intent
        // names the fragment by its canonical name.
        Intent login = waitForNext(home);
        assertEquals(LoginSMSFragment.class.getCanonicalName(), login.getStringExtra("tag_fragment_name"));
        // The started intent alone is not run, so it is built into a real activity, which then
        // hosts the login fragment.
        logIn(Robolectric.buildActivity(com.android.base.app.BaseFragmentActivity.class, login).setup().get(), phone);

        assertTrue(AppTestSupport.readable(waitForText(home, "老街火锅")));
        assertTrue(AppTestSupport.readable(text(home, "输码验证")));
        waitForText(home, "今日数据");
        // two payments of 88 yuan today; five exposures, four of them views, for two orders
        assertEquals("176", figure(home, "实收款"));
        assertEquals("2", figure(home, "消费客户"));
        // three customers yesterday, one of today's new
        assertTrue(AppTestSupport.texts((View) text(home, "消费客户").getParent()).contains("-1"));
        assertEquals("5", figure(home, "线上访问"));
        assertEquals("1", figure(home, "新增粉丝"));
        assertEquals("1", figure(home, "新增评价"));
        assertEquals("4.5", figure(home, "评价"));
        assertEquals("50.0%", figure(home, "访问转化率"));

        // Clicking the title switches the panel to yesterday; there were no visits yesterday, so
        // 线上访问 reads 0.
        text(home, "今日数据").performClick();
        waitForText(home, "昨日数据");
        assertEquals("264", figure(home, "实收款"));
        assertEquals("0", figure(home, "线上访问"));
        assertEquals("4.0", figure(home, "评价"));
    }

    @Test
    public void theTemplateDecidesTheTilesAndThePublishMenuAndEachOpensItsScreen() {
        // Each row holds a template constant, its tiles as (label, fragment class) pairs, and its
        // publish-menu entries in the same form.
        Object[][] stores = {
                {OrderApi.MEAL, new Object[][]{
                        {"拼团管理", AssembleAdministrationFragment.class}, {"套餐管理", SetMealFragment.class},
                        {"评价管理", CommentManageFragment.class}, {"活动管理", ExerciseFragment1.class},
                        {"财务管理", FinancialManageFragment.class}, {"粉丝管理", FansFragment.class},
                        {"推广管理", SpreadManageFragment.class}}, new Object[][]{
                        {"发布套餐", RelaseMealFragment.class}, {"发布拼团", ReleaseCollageFragment.class},
                        {"发布红包", RedEnvelopeFragment.class}, {"发布活动", ReleaseActivityFragment.class}}},
                {OrderApi.HOTEL, new Object[][]{
                        {"标准房", StandardRoomManageFragment.class}, {"钟点房", HourRoomManageFragment.class},
                        {"评价管理", CommentManageFragment.class}}, new Object[][]{
                        {"发布房间", ChamberFragment.class}, {"发布红包", RedEnvelopeFragment.class}}},
                {OrderApi.RETAIL, new Object[][]{
                        {"单品管理", SingleProductFragment.class}, {"拼团管理", AssembleAdministrationFragment.class},
                        {"推广管理", SpreadManageFragment.class}}, new Object[][]{
                        {"发布单品", OnlineRetailersFragment.class}, {"发布拼团", OnlineRetailersAssembleFragment.class},
                        {"发布活动", ReleaseActivityFragment.class}}},
        };
        for (Object[] store : stores) {
            // Appending the template constant gives each store its own phone and account within
            // the one test.
            String phone = "1380000016" + store[0];
            String name = "门店" + store[0];
            server.home.seedStore(phone, name, (Integer) store[0]);
            AppTestSupport.signIn(server, phone);
            Activity home = AppTestSupport.startHome();
            waitForText(home, name);
            // the day's figures settle below the tiles, which stay in sight above them
            View lastTile = text(home, (String) ((Object[][]) store[1])[((Object[][]) store[1]).length - 1][0]);
            // Uses screen y coordinates: the bottom of the last tile must be at or above the top
            // of ll_bottom_top.
            waitFor(() -> top(lastTile) + lastTile.getHeight() <= top(home.findViewById(R.id.ll_bottom_top)));
            for (Object[] tile : (Object[][]) store[1]) {
                // Each tap must start exactly one activity; assertOpened takes it off the queue,
                // so the next check sees only the next one.
                tapRow(home, (String) tile[0]);
                assertOpened(home, (Class<?>) tile[1]);
            }
            for (Object[] entry : (Object[][]) store[2]) {
                // The 发布 menu closes after each choice, so it is opened again for every entry.
                tapRow(home, "发布");
                inPopup((String) entry[0]).performClick();
                assertOpened(home, (Class<?>) entry[1]);
            }
            if (store[0].equals(OrderApi.MEAL)) {
                // A meal home must show neither the hotel tile nor the retail tile.
                assertEquals(false, shows(home, "标准房") || shows(home, "单品管理"));
                tapRow(home, "输码验证");
                assertOpened(home, CerifyCouponCodeFragment.class);
                tapRow(home, "扫码验证");
                assertOpened(home, CaptureFragment.class);
                tapRow(home, name);
                assertOpened(home, MyBusinessFragment.class);
                home.findViewById(R.id.image).performClick();
                assertOpened(home, NotificationFragment.class);
                home.findViewById(R.id.to_red_image).performClick();
                assertOpened(home, EnvelopesManageFragment.class);
            }
        }
    }

    private static int top(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills [x, y]; only y is used.
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static void assertOpened(Activity home, Class<?> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check successive
        // launches.
        assertEquals(screen.getCanonicalName(), shadowOf(home).getNextStartedActivity().getStringExtra("tag_fragment_name"));
    }

    /** Types the phone, asks for the code, types the code the stand-in sent and logs in. */
    private static void logIn(Activity login, String phone) {
        // The first input is the phone and the second is the code.
        inputs(login).get(0).setText(phone);
        login.findViewById(R.id.tv_send).performClick();
        final String[] code = new String[1];
        // The code is written into an array from inside the lambda, because a lambda can only
        // capture effectively final locals.
        waitFor(() -> (code[0] = server.lastCode(phone, "5")) != null);
        inputs(login).get(1).setText(code[0]);
        login.findViewById(R.id.btn).performClick();
        // The login is done when its activity finishes; the dashboard asserts run only after that.
        waitFor(login::isFinishing);
    }

    /** The figure shown in the cell of this title (the first cell so titled). */
    private static String figure(Activity home, String title) {
        // The title's parent is the cell; its texts minus the title leave the figure first.
        View cell = (View) text(home, title).getParent();
        List<String> texts = AppTestSupport.texts(cell);
        // remove drops only the first occurrence of the title; if nothing else is left, get(0)
        // throws.
        texts.remove(title);
        return texts.get(0);
    }
}
