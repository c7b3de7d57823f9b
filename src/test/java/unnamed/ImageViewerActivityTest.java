/*
 * Opens the review-photo screen with three pictures uploaded to a zimg server, taps the second
 * picture, and checks that the started intent resolves to ImageViewerActivity. The viewer is then
 * built from that intent. The test checks its 2/3 counter, that the pager starts at index 1, and
 * that the page in view holds a portrait picture. shownPicture finds that page by comparing each
 * page's left edge with the pager's scroll.
 */
package unnamed;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.business.review.StoreReviewPhotoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.zimg.ZimgServer;

/** The full-size viewer, opened from the application's photos (StoreReviewPhotoFragment) at the one tapped. */
public class ImageViewerActivityTest extends BackendTestCase {

    @Test
    public void theTappedPictureIsShownFullSize() {
        ZimgServer zimg = AppTestSupport.startZimg();
        ArrayList<String> photos = new ArrayList<>();
        // Each path is the uploaded picture's address followed by #width_height; the 64×48
        // picture, for example, gets "#64_48".
        photos.add(AppTestSupport.uploadPicture(zimg, 64, 48) + "#64_48");
        photos.add(AppTestSupport.uploadPicture(zimg, 48, 64) + "#48_64");
        photos.add(AppTestSupport.uploadPicture(zimg, 32, 32) + "#32_32");
        Bundle args = new Bundle();
        args.putString("title", "其他证明");
        // The list goes in as a Serializable under "path", with a title under "title".
        args.putSerializable("path", photos);
        Activity activity = AppTestSupport.open(StoreReviewPhotoFragment.class, args);
        List<View> images = AppTestSupport.withId(activity, R.id.image);
        // One image view is expected per path.
        assertEquals(3, images.size());

        images.get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Resolving the intent through the package manager checks that it maps to the viewer
        // activity, and not only that some intent was started.
        assertEquals(ImageViewerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // Robolectric does not launch started intents, so the viewer is built directly from the
        // captured intent.
        Activity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        AppTestSupport.text(viewer, "2/3");
        // The pager is taken as the first child of the content root's first child, so this line
        // depends on how the viewer's layout is nested.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        // The pictures load asynchronously, so the test waits until the page in view has a
        // drawable.
        waitFor(() -> shownPicture(pager) != null && shownPicture(pager).getDrawable() != null);
        // The second picture, the only one taller than wide.
        assertTrue(shownPicture(pager).getDrawable().getIntrinsicHeight() > shownPicture(pager).getDrawable().getIntrinsicWidth());
        // Stops the image server started at the top of the test.
        zimg.stop();
    }

    private static ImageView shownPicture(ViewPager pager) {
        // A page is the one in view when its left edge equals the scroll offset: with pages 1080
        // wide and scrollX 1080, that is the page whose left is 1080. It returns null if no page
        // lines up yet.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return (ImageView) page;
            }
        }
        return null;
    }
}
