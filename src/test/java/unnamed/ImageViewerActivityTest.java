package unnamed;

import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.zimg.ZimgServer;

/** The full-size viewer, opened from the application's photos (StoreReviewPhotoFragment) at the one tapped. */
public class ImageViewerActivityTest extends BackendTestCase {

    @Test
    public void theTappedPictureIsShownFullSize() throws Exception {
        ZimgServer zimg = AppTestSupport.startZimg();
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            photos.add(upload(zimg, AppTestSupport.picture(64 + i, 48)) + "#64_48");
        }
        Bundle args = new Bundle();
        args.putString("title", "其他证明");
        args.putSerializable("path", photos);
        Activity activity = AppTestSupport.open(StoreReviewPhotoFragment.class, args);
        List<View> images = AppTestSupport.withId(activity, R.id.image);
        assertEquals(3, images.size());

        images.get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        Activity viewer = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
        AppTestSupport.text(viewer, "2/3");
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(1, pager.getCurrentItem());
        waitFor(() -> shownPicture(pager) != null && shownPicture(pager).getDrawable() != null);
        zimg.stop();
    }

    private static ImageView shownPicture(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) {
                return (ImageView) page;
            }
        }
        return null;
    }

    /** Posts the file to the image server as the app's uploads do; its address. */
    private static String upload(ZimgServer zimg, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(zimg.url() + "/upload").openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(Files.readAllBytes(Paths.get(path)));
        }
        try (InputStream in = connection.getInputStream()) {
            String answer = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            String md5 = answer.replaceAll(".*\"md5\":\"([0-9a-f]+)\".*", "$1");
            return zimg.url() + "/" + md5;
        }
    }
}
