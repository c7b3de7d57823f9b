/*
 * Checks the qualification menu opened with a seeded store's id. Its licence row opens a screen
 * whose picture, when tapped, starts the image viewer with the licence URL the server filed. Its
 * permit row opens a screen that loads a picture. Both rows are tapped on the same menu activity,
 * one after the other.
 */
package com.ralderia.merchant.android.qualificationManagement;

import static com.ralderia.merchant.android.AppTestSupport.tapRow;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.withId;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;

import java.util.List;

/** Qualifications, opened from the my-business hub (资质管理) with the store's id. */
public class QualificationManagementFragmentTest extends BackendTestCase {

    @Test
    public void theLicenceScreenShowsTheFiledLicence() {
        // openStore returns the new store's id, which buildArguments puts into the menu's
        // arguments.
        long storeId = AppTestSupport.openStore(server, "13900000080");
        Activity menu = AppTestSupport.open(QualificationManagementFragment.class,
                QualificationManagementFragment.buildArguments(storeId));
        tapRow(menu, "经营执照");
        Activity licence = AppTestSupport.nextStarted(menu);
        // Pictures arrive asynchronously, so the test polls until the licence screen has at least
        // one view with this id.
        waitFor(() -> !withId(licence, com.android.base.R.id.image).isEmpty());
        List<View> images = withId(licence, com.android.base.R.id.image);
        // Several views can carry the same id, so the last one found is tapped.
        images.get(images.size() - 1).performClick();
        Intent viewer = shadowOf(licence).getNextStartedActivity();
        assertEquals("android.ralderia.intent.action.show.image", viewer.getAction());
        // The viewer gets its URLs as a string list inside the extra_data bundle, and the first
        // must be the filed licence.
        assertEquals("http://127.0.0.1:1/licence#64_48",
                viewer.getBundleExtra("extra_data").getStringArrayList("image-urls").get(0));

        // Only the permit screen's picture loading is checked, not its URL.
        tapRow(menu, "经营许可证");
        Activity permit = AppTestSupport.nextStarted(menu);
        waitFor(() -> !withId(permit, com.android.base.R.id.image).isEmpty());
    }
}
