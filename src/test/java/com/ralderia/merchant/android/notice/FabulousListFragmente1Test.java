/*
 * Checks the store's likes list, opened from the notification centre's 点赞 row for store 605. Two
 * likes are seeded, and the test checks that the list shows them newest first.
 */
package com.ralderia.merchant.android.notice;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;

/** The likes of the store, opened from the notification centre's 点赞 row. */
public class FabulousListFragmente1Test extends BackendTestCase {

    private static final long STORE = 605;

    @Test
    public void likesAreListedNewestFirst() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000125");
        server.reviews.addLike(merchant, STORE, "小王");
        // 小李 likes last, so 小李 should be listed first.
        server.reviews.addLike(merchant, STORE, "小李");
        Activity hub = AppTestSupport.open(NotificationFragment.class, NotificationFragment.newArguments(STORE));
        waitFor(() -> shows(hub, "点赞"));
        tapRow(hub, "点赞");
        Activity likes = AppTestSupport.nextStarted(hub);
        // A row reads the name, two spaces, then 赞了你.
        AppTestSupport.waitForText(likes, "小王  赞了你");
        List<String> rows = AppTestSupport.texts(likes.getWindow().getDecorView());
        // retainAll keeps the texts in the order shown, so the comparison checks the order as well
        // as the names.
        rows.retainAll(Arrays.asList("小王  赞了你", "小李  赞了你"));
        assertEquals(Arrays.asList("小李  赞了你", "小王  赞了你"), rows);
    }
}
