/*
 * Checks the activity-post list opened from the home screen's 活动管理 tile. Twelve posts are seeded,
 * and the list is paged: the first page shows 10 newest first, load-more brings in the other 2,
 * and refresh cuts it back to 10. A long-press then deletes a post on the server.
 */
package com.ralderia.merchant.android.management;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.waitForText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralderia.merchant.android.BackendTestCase;

import standin.backend.OrderApi;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Activity posts, opened from the home screen's 活动管理 tile. */
public class ExerciseFragment1Test extends BackendTestCase {

    @Test
    public void listsPageByPageAndDeletes() {
        String phone = "13900000906";
        Activity home = GoodsLists.home(server, phone, OrderApi.MEAL);
        List<String> posts = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Inserting at index 0 keeps posts newest first, which is the order the list is
            // expected to show.
            posts.add(0, "周末活动第" + i + "期");
            server.activities.addActivity(phone, posts.get(0), "http://127.0.0.1:1/a" + i + "#64_48");
        }
        Activity activity = GoodsLists.fromHome(home, "活动管理");
        waitForText(activity, posts.get(0));
        ExerciseFragment1 list = (ExerciseFragment1) activity.getFragmentManager().getFragments().get(0);
        // Only the first page of 10 is loaded at this point.
        assertEquals(posts.subList(0, 10), GoodsLists.names(list, posts));

        list.onLoadMore(list.refreshLayout);
        waitFor(() -> GoodsLists.rows(list) == 12);
        assertEquals(posts, GoodsLists.names(list, posts));
        // Refreshing reloads only the first page, dropping the rows that load-more added.
        list.onRefresh(list.refreshLayout);
        waitFor(() -> GoodsLists.rows(list) == 10);

        // Deleting through the long-press menu removes the post from the server, which leaves 11.
        GoodsLists.longPress(list, posts.get(1));
        inPopup("删除").performClick();
        waitFor(() -> !GoodsLists.names(list, posts).contains(posts.get(1)));
        assertEquals(11, server.activities.activities(phone).size());
    }
}
