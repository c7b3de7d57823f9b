/*
 * Checks the comment messages opened from the notification centre's 评论 row for store 604. Eleven
 * comments are seeded so that the list needs two pages. The test pages to the end, replies to the
 * fish comment through the popup box, and then checks that the list reloads its first page with a
 * comment added meanwhile, and that it can page again.
 */
package com.ralderia.merchant.android.notice;

import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;

import standin.backend.BackendServer;
import standin.backend.ReviewApi;

/** Comment messages, opened from the notification centre's 评论 row, and replying to one. */
public class CommentNoticeFragmentTest extends BackendTestCase {

    private static final long STORE = 604;

    @Test
    public void aCommentIsListedAndAnswered() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000124");
        // Ten comments plus the fish comment make 11, one more than a page of 10.
        for (int i = 0; i < 10; i++) {
            server.reviews.addComment(merchant, STORE, 82, "可乐", 5, "好喝" + i, null);
        }
        ReviewApi.Comment comment = server.reviews.addComment(merchant, STORE, 81, "酸菜鱼", 4, "鱼很嫩", null,
                "http://127.0.0.1:1/fish.jpg");
        Activity hub = AppTestSupport.open(NotificationFragment.class, NotificationFragment.newArguments(STORE));
        waitFor(() -> shows(hub, "评论"));
        tapRow(hub, "评论");
        Activity messages = AppTestSupport.nextStarted(hub);
        // A row's title reads the commenter's nickname followed by " 评论 我".
        AppTestSupport.waitForText(messages, comment.nickname + " 评论 我");
        AppTestSupport.text(messages, "酸菜鱼");
        ListView list = messages.findViewById(R.id.lv_datas);
        // the second page, then the end of the list
        AppTestSupport.pull(list, -600);
        waitFor(() -> list.getAdapter().getCount() == 11);
        AppTestSupport.pull(list, -600);
        // A pull past the end loads nothing, and the wait lasts until the list springs back to no
        // offset.
        waitFor(() -> list.getTranslationY() == 0);
        list.setSelection(0);
        waitFor(() -> shows(messages, "鱼很嫩"));

        tapRow(messages, "鱼很嫩");
        ((EditText) AppTestSupport.popup().findViewById(R.id.iv_comment)).setText("欢迎再来");
        // Added before sending, so the reload after the reply must show it on top.
        server.reviews.addComment(merchant, STORE, 83, "米饭", 5, "米饭香", null);
        AppTestSupport.popup().findViewById(R.id.iv_send).performClick();
        // returnState on the server turns true once the reply is stored.
        waitFor(() -> comment.returnState);
        assertEquals("欢迎再来", comment.replies().get(0).get("comContent"));
        // The list reloads from its first page: the newest comment on top, still one page of 10,
        // in the row that showed the fish's picture and now shows none.
        waitFor(() -> shows(messages, "米饭香"));
        assertEquals(10, list.getAdapter().getCount());
        View row = AppTestSupport.text(messages, "米饭香");
        // Climbs from the matched text up to the ancestor that holds the picture view, which is
        // the row.
        while (row.findViewById(R.id.activ_img) == null) {
            row = (View) row.getParent();
        }
        assertNull(((ImageView) row.findViewById(R.id.activ_img)).getDrawable());
        // and loads its second page again
        AppTestSupport.pull(list, -600);
        // The second page now holds the other two of the 12 comments.
        waitFor(() -> list.getAdapter().getCount() == 12);
    }
}
