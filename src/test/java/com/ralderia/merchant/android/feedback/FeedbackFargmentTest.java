/*
 * Checks the feedback screen end to end. Submitting with no text only shows a toast and stores
 * nothing on the server. Then the question text and contact are filled in, two generated pictures
 * come back as one multi-item gallery result, and a second submit closes the screen. The server's
 * stored entry must hold the text, the contact and two image ids, each of which the image server
 * must resolve. NATIVE graphics mode lets the pictures be decoded and drawn for real.
 */
package com.ralderia.merchant.android.feedback;

import static com.ralderia.merchant.android.AppTestSupport.click;
import static com.ralderia.merchant.android.AppTestSupport.field;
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

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;


/** Feedback, opened from the my-business hub (意见反馈). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackFargmentTest extends ImageBackendTestCase {

    @Test
    public void sendsTheTextWithTwoPicturesAndRefusesAnEmptyOne() {
        AppTestSupport.signIn(server, "13900000110");
        Activity activity = AppTestSupport.open(FeedbackFargment.class, null);
        // Submitting with the question empty.
        click(activity, "提交");
        assertEquals("请填写您的问题", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request, so the server holds no entry for this account.
        assertTrue(server.stores.feedback("13900000110").isEmpty());

        // The first EditText on the screen is the question.
        AppTestSupport.inputs(activity).get(0).setText("扫码验证偶尔没有反应，请帮忙看看");
        field(activity, "联系方式").setText("13900000110");
        RecyclerView pictures = activity.findViewById(R.id.recycler);
        // The picture list's first cell starts the gallery for a result.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent();
        // One ClipData with two file URIs is how a multi-select gallery answers; the two pictures
        // differ in orientation.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(new File(picture(64, 48))));
        clip.addItem(new ClipData.Item(Uri.fromFile(new File(picture(48, 64)))));
        picked.setClipData(clip);
        // The result is delivered for the same intent the screen started, with RESULT_OK.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, picked);

        click(activity, "提交");
        // A successful submit finishes the screen, so waiting for that also waits for the upload.
        waitFor(activity::isFinishing);
        Map<String, String> sent = server.stores.feedback("13900000110").get(0);
        assertEquals("扫码验证偶尔没有反应，请帮忙看看", sent.get("content"));
        assertEquals("13900000110", sent.get("contact"));
        // The stored images field is a comma-separated list of ids, one per picture.
        String[] images = sent.get("images").split(",");
        assertEquals(2, images.length);
        for (String image : images) {
            // Each id must be retrievable from the image server; the id is the assertion message.
            assertNotNull(image, zimg.image(image));
        }
    }
}
