/*
 * Checks the review-management screen against a seeded backend. It seeds four reviews of store 602
 * on two goods with scores 2 to 5, then opens the screen with that store_id. It then checks that
 * each score tab lists its reviews, that the goods filter narrows them, that a review's picture
 * grid starts the nine-grid preview at the tapped picture, and that a reply sent from the popup
 * turns the row's button to 已回复. Loads are asynchronous, so every check polls through waitFor. The
 * helpers find review rows by walking a fragment's view tree for comment_relative views.
 */
package com.ralderia.merchant.android.manage.commentManage;

import static com.ralderia.merchant.android.AppTestSupport.texts;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.ReviewApi;
import standin.zimg.ZimgServer;

/** Reviews by score and goods, replies and review pictures, opened as the 评价管理 tile opens them. */
public class CommentManageFragmentTest extends BackendTestCase {

    /**
     * Passed to the screen as store_id and used for every seeded review, so the screen only lists
     * what this test adds.
     */
    private static final long STORE = 602;
    /**
     * expectRows keeps only texts found here, so a review text the tabs should show must be in
     * this list or it is ignored.
     */
    private static final List<String> CONTENTS = Arrays.asList("锅底很香", "毛肚不新鲜", "一般般", "服务热情");

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabsAndGoodsSelectTheirReviewsAndARepliedReviewShowsAnswered() {
        BackendServer.Merchant merchant = AppTestSupport.signIn(server, "13800000122");
        // Scores 2, 3 and 4 go on goods 72 and 71, so every score tab and both goods have at least
        // one review.
        server.reviews.addComment(merchant, STORE, 72, "鲜毛肚", 2, "毛肚不新鲜", null);
        server.reviews.addComment(merchant, STORE, 71, "麻辣锅底", 3, "一般般", null);
        server.reviews.addComment(merchant, STORE, 72, "鲜毛肚", 4, "服务热情", Collections.singletonList("味道好"));
        ZimgServer zimg = AppTestSupport.startZimg();
        // The pictures are 64×48 (wide), 48×64 (tall) and 32×32 (square), so only index 1 is
        // taller than wide, which the preview check relies on.
        String[] photos = {AppTestSupport.uploadPicture(zimg, 64, 48), AppTestSupport.uploadPicture(zimg, 48, 64),
                AppTestSupport.uploadPicture(zimg, 32, 32)};
        // Added last with score 5 and kept so its replies can be read from the server afterwards.
        ReviewApi.Comment tasty = server.reviews.addComment(merchant, STORE, 71, "麻辣锅底", 5, "锅底很香",
                Collections.singletonList("味道好"), photos);
        Bundle args = new Bundle();
        args.putLong("store_id", STORE);
        Activity activity = AppTestSupport.open(CommentManageFragment.class, args);

        Fragment all = AppTestSupport.tab(activity, "全部", AllCommentFragment.class);
        // The expected order is the reverse of the order added, so the newest review comes first.
        expectRows(all, "锅底很香", "服务热情", "一般般", "毛肚不新鲜");
        assertTrue(texts(all.getView()).contains("4人评论"));
        // A review shows when it was written, which is not yet to come.
        String written = texts(rowOf(all, "锅底很香").findViewById(R.id.user_name)).get(0);
        // The part after the first '.' is compared as a string with the current time; a
        // fixed-width yyyy-MM-dd HH:mm text sorts the same way in time and as a string.
        written = written.substring(written.indexOf('.') + 1);
        assertTrue(written, written.compareTo(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())) <= 0);
        // Score 2 falls in 1-2分, 3 in 3分, and 4 and 5 in 4-5分.
        expectRows(AppTestSupport.tab(activity, "1-2分", OneToTwoCommentFragment.class), "毛肚不新鲜");
        expectRows(AppTestSupport.tab(activity, "3分", ThreeCommentFragment.class), "一般般");
        Fragment high = AppTestSupport.tab(activity, "4-5分", FourToFiveCommentFragment.class);
        expectRows(high, "锅底很香", "服务热情");

        // The goods filter's label shows beside its arrow.
        assertTrue(AppTestSupport.readable((TextView) AppTestSupport.tagged(activity, 10240)));
        // Tapping the goods filter opens a popup menu, and the poll waits until it lists the goods
        // names.
        AppTestSupport.tagged(activity, 10240).performClick();
        waitFor(() -> shownInPopup("麻辣锅底"));
        // The goods menu and the reply box below fit the screen's width.
        int screen = activity.getWindow().getDecorView().getWidth();
        assertTrue(latestPopupWidth() + " px", latestPopupWidth() <= screen);
        // Choosing goods 71 drops 服务热情 (goods 72) from the 4-5分 tab, and the 全部 tab fetched again
        // keeps only the two goods-71 reviews.
        AppTestSupport.inPopup("麻辣锅底").performClick();
        expectRows(high, "锅底很香");
        all = AppTestSupport.tab(activity, "全部", AllCommentFragment.class);
        expectRows(all, "锅底很香", "一般般");

        // A review's pictures open the nine-grid preview at the one tapped.
        View row = rowOf(all, "锅底很香");
        GridView pictures = row.findViewById(R.id.gv_pics);
        // Position 1 is the second, tall picture, which the preview must open at.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        // The preview intent carries the whole grid as IMAGE_INFO, so the tapped picture is
        // checked by its index in that list.
        List<ImageInfo> infos = (List<ImageInfo>) preview.getSerializableExtra("IMAGE_INFO");
        assertEquals(photos[1], infos.get(1).getBigImageUrl());
        // The preview is built from the very intent the grid started; its counter "2/3" is the
        // 1-based position out of three pictures.
        Activity shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        AppTestSupport.text(shown, "2/3");
        // The pager is the first child of the first child of the content view in the library's
        // preview layout.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Polls until the page aligned with the pager's scroll has loaded its bitmap from the zimg
        // server.
        waitFor(() -> shownPicture(pager) != null && shownPicture(pager).getDrawable() != null);
        // The second picture, the only one taller than wide.
        assertTrue(shownPicture(pager).getDrawable().getIntrinsicHeight() > shownPicture(pager).getDrawable().getIntrinsicWidth());

        // An empty reply is refused by the reply box; a reply marks the review answered.
        row.findViewById(R.id.to_comment).performClick();
        // The reply box must be wider than half the screen but no wider than the screen.
        assertTrue(latestPopupWidth() + " px", latestPopupWidth() > screen / 2 && latestPopupWidth() <= screen);
        // Sending with an empty box only shows the toast, and nothing reaches the server.
        AppTestSupport.popup().findViewById(R.id.iv_send).performClick();
        assertEquals("您还没有输入评论哦", ShadowToast.getTextOfLatestToast());
        assertTrue(tasty.replies().isEmpty());
        ((EditText) AppTestSupport.popup().findViewById(R.id.iv_comment)).setText("感谢光临");
        AppTestSupport.popup().findViewById(R.id.iv_send).performClick();
        // `all` was reassigned above, so the lambda needs an effectively final copy.
        Fragment replied = all;
        waitFor(() -> answered(replied, "锅底很香"));
        // The server stores the reply text under comContent.
        assertEquals("感谢光临", tasty.replies().get(0).get("comContent"));
        // Read again, the page shows its summary once.
        assertEquals(1, Collections.frequency(texts(replied.getView()), "2人评论"));
        // The other tabs read it again when pulled to refresh.
        FourToFiveCommentFragment highAgain = AppTestSupport.tab(activity, "4-5分", FourToFiveCommentFragment.class);
        // Calling onRefresh with the fragment's own refresh layout triggers the same reload that a
        // pull-to-refresh gesture does.
        highAgain.onRefresh(highAgain.refreshLayout);
        waitFor(() -> answered(highAgain, "锅底很香"));
        // Stops the picture server this test started.
        zimg.stop();
    }

    /** The page of the preview on screen. */
    private static ImageView shownPicture(ViewPager pager) {
        // The page whose left edge minus the pager's scroll offset is zero is the one filling the
        // viewport; null means none is laid out there yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return (ImageView) page;
            }
        }
        return null;
    }

    private static int latestPopupWidth() {
        // Reads whichever popup was shown last, so it measures the goods menu or the reply box,
        // depending on which was opened most recently.
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getWidth();
    }

    private static boolean shownInPopup(String text) {
        // Until the popup exists and shows the text, inPopup throws or fails an assertion;
        // returning false lets waitFor keep polling.
        try {
            return AppTestSupport.inPopup(text) != null;
        } catch (RuntimeException | AssertionError notYet) {
            return false;
        }
    }

    /** Whether the review's row is shown with its reply button reading 已回复. */
    private static boolean answered(Fragment page, String content) {
        // rowOf throws AssertionError while the row is not yet shown, which counts here as not
        // answered.
        try {
            return "已回复".equals(texts(rowOf(page, content).findViewById(R.id.to_comment)).get(0));
        } catch (AssertionError notShown) {
            return false;
        }
    }

    /** The row (a shown one) of the page holding the review with this text. */
    private static View rowOf(Fragment page, String content) {
        // Returns the first collected row whose texts include the content, in view-tree order.
        List<View> rows = new ArrayList<>();
        collectRows(page.getView(), rows);
        for (View row : rows) {
            if (texts(row).contains(content)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + content);
    }

    private static void collectRows(View view, List<View> rows) {
        // Recursion stops at a comment_relative view, so views nested inside a row are never
        // collected as extra rows.
        if (view.getId() == R.id.comment_relative) {
            rows.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectRows(((android.view.ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static void expectRows(Fragment page, String... contents) {
        List<String> expected = Arrays.asList(contents);
        // The texts are filtered to CONTENTS in the order shown, and equality needs both the same
        // order and the same count, so a missing or doubled row keeps the poll waiting.
        waitFor(() -> {
            List<String> rows = texts(page.getView());
            rows.retainAll(CONTENTS);
            return rows.equals(expected);
        });
    }
}
