/*
 * Adds two categories and deletes one in the category editor reached through the 产品分类 popup's 编辑分类
 * entry. It then reopens the popup to check that it offers only what remains. The popup is polled
 * through popupShows, since it is not there at once after the tap.
 */
package com.ralderia.merchant.android.onlineRetailers;

import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.texts;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.BackendTestCase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Product categories, edited from the publish form's 产品分类 row (编辑分类). */
public class ProductClassificationFragmentTest extends BackendTestCase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoriesAddedAndDeletedAreWhatTheFormOffers() {
        long storeId = AppTestSupport.openStore(server, "13900000201");
        Activity form = AppTestSupport.open(OnlineRetailersFragment.class,
                OnlineRetailersFragment.createArguments("normal", storeId));
        waitFor(() -> shows(form, "产品分类"));
        AppTestSupport.tapRow(form, "产品分类");
        waitFor(() -> popupShows("编辑分类"));
        // The 编辑分类 entry must be readable before it is tapped.
        assertTrue(AppTestSupport.readable(AppTestSupport.inPopup("编辑分类")));
        AppTestSupport.inPopup("编辑分类").performClick();
        Activity categories = AppTestSupport.nextStarted(form);

        AppTestSupport.createFromBottomBar(categories, "生鲜");
        waitFor(() -> shows(categories, "生鲜"));
        AppTestSupport.createFromBottomBar(categories, "粮油");
        waitFor(() -> shows(categories, "粮油"));
        // The image on the 生鲜 row deletes that category.
        AppTestSupport.row(AppTestSupport.text(categories, "生鲜"), com.android.base.widget.CommonImageView.class).performClick();
        waitFor(() -> !shows(categories, "生鲜"));
        assertTrue(shows(categories, "粮油"));

        // Tapping the row again opens the popup anew; it must list 粮油 and not the deleted 生鲜.
        AppTestSupport.tapRow(form, "产品分类");
        waitFor(() -> popupShows("粮油"));
        assertFalse(texts(popup()).contains("生鲜"));
    }

    /**
     * Any RuntimeException while finding the popup or its texts counts as not shown, letting
     * waitFor poll before the popup exists.
     */
    private static boolean popupShows(String text) {
        try {
            return texts(popup()).contains(text);
        } catch (RuntimeException none) {
            return false;
        }
    }
}
