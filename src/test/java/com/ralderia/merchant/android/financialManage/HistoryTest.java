/*
 * Checks the two bill histories, each listing this month's bills under totals with the newest
 * first. One is the bean history (YDCashWithdrawalFragment) and the other the transaction history
 * (BudgetRecordFragment). Bills are seeded on the server with chosen times, the list is read with
 * rows, and open taps a row and builds the detail screen from a parcelled copy of the started
 * intent. pullStartsAgain checks that pulling the list down reloads its first page of 10 rather
 * than adding to it. records counts bill rows by their time stamps, and pull simulates the drag.
 */
package com.ralderia.merchant.android.financialManage;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.fragment.BaseListFragment;
import com.ralderia.merchant.android.manage.financialManage.youdou.BudgetRecordFragment;
import com.ralderia.merchant.android.manage.financialManage.youdou.YDCashWithdrawalFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import standin.backend.FinanceApi;

/**
 * The month's bills with their totals and one bill's detail: the bean history
 * (YDCashWithdrawalFragment, 优豆 → 明细) opening BudgetFragment, and the transaction history
 * (BudgetRecordFragment, 交易记录) opening YDCashAddressFragment.
 */
public class HistoryTest extends BackendTestCase {

    private static List<String> rows(Activity list) {
        return AppTestSupport.texts(list.findViewById(R.id.lv_datas));
    }

    /**
     * Taps the list's row at this position (the header is row 0) and starts the screen it asks
     * for with the intent parcelled, as Android hands an intent's extras to the next activity.
     */
    private static Activity open(Activity list, int position) {
        // Row positions count the header as 0, so bills start at 1.
        ListView rows = list.findViewById(R.id.lv_datas);
        // The item click gets a fresh row view from the adapter, with the id set to the position.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
        // Writing the intent into a parcel and reading it back marshals its extras as a real
        // handoff would; Robolectric would otherwise pass the same Intent object.
        Parcel parcel = Parcel.obtain();
        shadowOf(list).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without the test's class loader, the app's own extra classes could not be read back from
        // the parcel.
        delivered.setExtrasClassLoader(HistoryTest.class.getClassLoader());
        // The detail screen is hosted by BaseFragmentActivity, built from the delivered intent and
        // taken through setup.
        return Robolectric.buildActivity(BaseFragmentActivity.class, delivered).setup().get();
    }

    @Test
    public void theBeanHistoryListsTheMonthAndShowsABill() {
        String phone = "13900001107";
        AppTestSupport.signIn(server, phone);
        long now = System.currentTimeMillis();
        // Posted a minute earlier, so it lists after the bill below.
        server.finance.addBill(phone, true, "11", 2000, now - 60000);
        FinanceApi.Bill bill = server.finance.addBill(phone, true, FinanceApi.BILL_BEAN_TO_CASH, 1050, now);

        Activity history = AppTestSupport.open(YDCashWithdrawalFragment.class, null);
        waitFor(() -> rows(history).contains("优豆转余额"));
        List<String> rows = rows(history);
        // The month's income total comes from the 2000 bill, shown as 20.00.
        assertTrue(rows.toString(), rows.contains("收入 ￥20.00"));
        // The withdrawal total: 1050 shown as 10.50; its own row shows -10.5.
        assertTrue(rows.toString(), rows.contains("提现 ￥10.50"));
        assertTrue(rows.toString(), rows.contains("-10.5"));
        // Newest first: the later bill's row comes before the earlier one's.
        assertTrue(rows.toString(), rows.indexOf("收红包") > rows.indexOf("优豆转余额"));

        // Position 1 is the newest bill.
        Activity detail = open(history, 1);
        waitForText(detail, "-10.50");
        waitForText(detail, "优豆转余额");
        waitForText(detail, bill.typeNo);
        // The detail shows the bill's time to the second, in the default time zone.
        waitForText(detail, new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(now)));
    }

    @Test
    public void theTransactionHistoryListsTheMonthAndShowsABill() {
        String phone = "13900001108";
        AppTestSupport.signIn(server, phone);
        long now = System.currentTimeMillis();
        server.finance.addBill(phone, false, FinanceApi.BILL_WITHDRAW, 12000, now);
        // Recorded last, made earlier: listed after the withdrawal.
        FinanceApi.Bill bill = server.finance.addBill(phone, false, FinanceApi.BILL_TOP_UP, 30000, now - 60000);

        Activity history = AppTestSupport.open(BudgetRecordFragment.class, null);
        waitFor(() -> rows(history).contains("充值"));
        List<String> rows = rows(history);
        // Totals: the 30000 top-up as income 300.00, the 12000 withdrawal as expense 120.00.
        assertTrue(rows.toString(), rows.contains("收入 ￥300.00"));
        assertTrue(rows.toString(), rows.contains("支出 ￥120.00"));
        assertTrue(rows.toString(), rows.contains("-120"));
        // Sorted by the bills' own times, not by the order they were added.
        assertTrue(rows.toString(), rows.indexOf("提现") < rows.indexOf("充值"));

        // Position 2 is the second bill, the earlier top-up.
        Activity detail = open(history, 2);
        waitForText(detail, "充值");
        waitForText(detail, "300");
        waitForText(detail, bill.typeNo);
    }

    @Test
    public void pullingEitherHistoryStartsAgainAtTheFirstPage() {
        // Each history gets its own account, so their bills don't mix.
        pullStartsAgain(BudgetRecordFragment.class, false, "13900001109");
        pullStartsAgain(YDCashWithdrawalFragment.class, true, "13900001111");
    }

    /** 12 bills of the month show 10; a new one, then a pull: the first 10 again, the new one on top. */
    private static void pullStartsAgain(Class<? extends BaseListFragment> page, boolean beans, String phone) {
        // Amounts are 100 to 111 hundredths, one minute apart, so the newest (i = 11) is 1.11 and
        // a first page of 10 holds i = 2 to 11.
        AppTestSupport.signIn(server, phone);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            server.finance.addBill(phone, beans, FinanceApi.BILL_WITHDRAW, 100 + i, now - 60000 * (12 - i));
        }
        Activity history = AppTestSupport.open(page, null);
        // -1.11 is the newest bill, at the top of the first page.
        waitFor(() -> rows(history).contains("-1.11"));
        assertEquals(10, records(history));

        server.finance.addBill(phone, beans, FinanceApi.BILL_TOP_UP, 5000, now);
        // A 600-pixel drag down on the refresh view.
        pull(history.findViewById(R.id.refresh_view), 600);
        waitFor(() -> rows(history).contains("50"));
        // Still 10: the reload replaced the page; adding to it would give 11.
        assertEquals(10, records(history));
        // The former newest bill is still on the reloaded page, now second.
        assertTrue(rows(history).contains("-1.11"));
    }

    /** The bill rows shown (each shows its time). */
    private static int records(Activity list) {
        int count = 0;
        for (String text : rows(list)) {
            // Only bill rows carry a yyyy/MM/dd HH:mm:ss time; totals and labels don't match.
            count += text.matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d") ? 1 : 0;
        }
        return count;
    }

    /** Drags a finger down the view by this many pixels (up, when negative) and lets go. */
    static void pull(View view, float distance) {
        long time = SystemClock.uptimeMillis();
        float x = 10;
        // A drag down starts at 10; a drag up starts lower, at 10 - distance, so it ends at 10,
        // e.g. -600 runs from 610 to 10.
        float y = distance > 0 ? 10 : 10 - distance;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves a tenth of the way first, then the rest, before lifting.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, x, y + distance / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, x, y + distance, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 30, MotionEvent.ACTION_UP, x, y + distance, 0));
    }
}
