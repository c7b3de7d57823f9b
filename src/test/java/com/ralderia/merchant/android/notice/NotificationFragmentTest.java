package com.ralderia.merchant.android.notice;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The notification centre and its system notices, opened as the home screen's message icon opens
 * it (with the store's id): unread notices are marked until read.
 */
public class NotificationFragmentTest extends BackendTestCase {

    @Test
    public void aReadNoticeIsNoLongerUnread() {
        AppTestSupport.signIn(server, "13800000123");
        server.reviews.addNotice(1, "系统升级通知", "今晚系统升级", "今晚22:00至23:00系统升级，暂停服务。");
        server.reviews.addNotice(1, "新功能上线", "红包功能上线", "商家可以发红包了。");
        server.reviews.addNotice(0, "顾客活动", "只给顾客", "顾客专享。");
        Activity hub = AppTestSupport.open(NotificationFragment.class, NotificationFragment.newArguments(603));
        waitFor(() -> shows(hub, "系统通知") && shows(hub, "新"));

        tapRow(hub, "系统通知");
        Activity list = AppTestSupport.nextStarted(hub);
        waitFor(() -> shows(list, "系统升级通知"));
        List<String> titles = AppTestSupport.texts(list.getWindow().getDecorView());
        titles.retainAll(Arrays.asList("系统升级通知", "新功能上线", "顾客活动"));
        assertEquals(Arrays.asList("新功能上线", "系统升级通知"), titles);
        assertEquals(View.VISIBLE, marker(list, "系统升级通知").getVisibility());

        View hubRow = AppTestSupport.text(hub, "系统通知");
        tapRow(list, "系统升级通知");
        Activity detail = AppTestSupport.nextStarted(list);
        AppTestSupport.waitForText(detail, "今晚22:00至23:00系统升级，暂停服务。");
        waitFor(() -> marker(list, "系统升级通知").getVisibility() != View.VISIBLE);
        // the hub has asked again and redrawn its rows
        waitFor(() -> AppTestSupport.text(hub, "系统通知") != hubRow);
        assertEquals(View.VISIBLE, marker(list, "新功能上线").getVisibility());
        assertEquals(true, shows(hub, "新"));

        tapRow(list, "新功能上线");
        AppTestSupport.waitForText(AppTestSupport.nextStarted(list), "商家可以发红包了。");
        waitFor(() -> !shows(hub, "新"));
        assertFalse(shows(hub, "顾客专享。"));

        // Pulled to refresh, the list starts again at the newest page; a notice read there stays
        // marked read when loading more redraws the list.
        for (int i = 1; i <= 10; i++) {
            server.reviews.addNotice(1, "营业提醒" + i, "提醒" + i, "第" + i + "条提醒。");
        }
        SystemNoticeFragment notices = (SystemNoticeFragment) list.getFragmentManager().findFragmentById(android.R.id.content);
        notices.onRefresh(notices.refreshLayout);
        waitFor(() -> shows(list, "营业提醒10") && !rows(list).contains("新功能上线"));
        tapRow(list, "营业提醒10");
        AppTestSupport.waitForText(AppTestSupport.nextStarted(list), "第10条提醒。");
        waitFor(() -> marker(list, "营业提醒10").getVisibility() != View.VISIBLE);
        notices.onLoadMore(notices.refreshLayout);
        waitFor(() -> rows(list).contains("新功能上线"));
        assertEquals(View.INVISIBLE, marker(list, "营业提醒10").getVisibility());
    }

    /** The texts of the list's every row. */
    private static List<String> rows(Activity list) {
        return AppTestSupport.texts(list.getWindow().getDecorView());
    }

    /** The unread marker of the notice row with this title. */
    private static View marker(Activity list, String title) {
        View view = AppTestSupport.text(list, title);
        while (view.getId() != R.id.system_relative) {
            view = (View) view.getParent();
        }
        return view.findViewById(R.id.text_img);
    }
}
