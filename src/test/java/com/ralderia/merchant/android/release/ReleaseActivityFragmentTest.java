/*
 * Tests posting an activity: an empty post is refused, and a text with two pictures is posted and
 * then listed under 活动管理. The server must keep the text and a comma-separated list of picture
 * names, each found on the image server. pickPictures is shared with the meal test. It taps the
 * picture list's first slot and answers the gallery with a ClipData of file URIs, which lets one
 * result carry several pictures.
 */
package com.ralderia.merchant.android.release;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;

import com.ralderia.merchant.android.management.GoodsLists;

import standin.backend.OrderApi;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.backend.ActivityApi;

/** An activity post, opened from the home screen's 发布 → 发布活动. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReleaseActivityFragmentTest extends ImageBackendTestCase {

    @Test
    public void postsTheTextWithItsPicturesAndRefusesAnEmptyOne() {
        String phone = "13900000905";
        Activity home = GoodsLists.home(server, phone, OrderApi.MEAL);
        Activity activity = GoodsLists.publishFromHome(home, "发布活动");
        click(activity, "发布");
        // Publishing with no text is refused before anything is sent.
        assertEquals("请编辑活动内容~", ShadowToast.getTextOfLatestToast());

        AppTestSupport.inputs(activity).get(0).setText("周末到店消费满100减20");
        // Two generated pictures, one wide and one tall, are picked in a single gallery result.
        pickPictures(activity, picture(64, 48), picture(48, 64));
        click(activity, "发布");
        waitFor(activity::isFinishing);
        AppTestSupport.waitForText(GoodsLists.fromHome(home, "活动管理"), "周末到店消费满100减20");
        ActivityApi.Activity posted = server.activities.activities(phone).get(0);
        assertEquals("周末到店消费满100减20", posted.activityContent);
        // The picture names come back joined by commas in one field, so 2 picked pictures must
        // give 2 parts.
        String[] pictures = posted.activity.split(",");
        assertEquals(2, pictures.length);
        for (String picture : pictures) {
            assertNotNull(picture, zimg.image(picture));
        }
    }

    /** Taps the picture picker's add slot and answers the gallery with these files. */
    public static void pickPictures(Activity activity, String... files) {
        // Uses the whole window as root.
        pickPictures(activity, activity.getWindow().getDecorView(), files);
    }

    /** The same, with the picker of the form under root. */
    public static void pickPictures(Activity activity, android.view.View root, String... files) {
        // The list is looked up under root, so a caller can pass a form that lives in some other
        // view tree.
        RecyclerView pictures = root.findViewById(R.id.recycler);
        // The view holder at adapter position 0 is tapped, which is the slot that starts the
        // gallery.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // The first file makes the clip and the rest are added as items. files must not be empty,
        // or files[0] throws.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(files[0])));
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(new File(files[i]))));
        }
        picked.setClipData(clip);
        // The gallery is answered with RESULT_OK and the clip, as if the user picked every file at
        // once.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, picked);
        // The adapter must hold more items than the files passed: 2 pictures give at least 3
        // items.
        assertTrue(pictures.getAdapter().getItemCount() > files.length);
    }
}
