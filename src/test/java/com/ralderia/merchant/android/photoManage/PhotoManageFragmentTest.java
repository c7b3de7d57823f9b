/*
 * Works through the album screen against ImageBackendTestCase. It adds a category through the name
 * popup and renames it by long-press, then opens it, picks a 64 by 48 picture and checks the image
 * backend holds the upload before deleting the photo. Last, it adds a temporary category and
 * deletes it with its delete control, and checks that the default "门店环境" category shows no such
 * control. save, rowOf and toolbarAction carry the popup, row and toolbar steps.
 */
package com.ralderia.merchant.android.photoManage;

import static com.ralderia.merchant.android.AppTestSupport.inPopup;
import static com.ralderia.merchant.android.AppTestSupport.pick;
import static com.ralderia.merchant.android.AppTestSupport.picture;
import static com.ralderia.merchant.android.AppTestSupport.popup;
import static com.ralderia.merchant.android.AppTestSupport.shows;
import static com.ralderia.merchant.android.AppTestSupport.text;
import static com.ralderia.merchant.android.AppTestSupport.waitFor;
import static com.ralderia.merchant.android.AppTestSupport.withId;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ralderia.merchant.android.AppTestSupport;
import com.ralderia.merchant.android.ImageBackendTestCase;
import com.ralderia.merchant.android.R;

import org.junit.Test;


/** Photo albums, opened from the my-business hub (相册管理) with the store's id. */
public class PhotoManageFragmentTest extends ImageBackendTestCase {

    @Test
    public void categoriesAreAddedRenamedAndFilledWithPhotos() {
        long storeId = AppTestSupport.openStore(server, "13900000070");
        Activity albums = AppTestSupport.open(PhotoManageFragment.class, PhotoManageFragment.createArguments(storeId));
        // The default "门店环境" category shows once the album list has loaded.
        waitFor(() -> shows(albums, "门店环境"));

        // main_bottom opens the name popup that save fills in.
        albums.findViewById(R.id.main_bottom).performClick();
        save("招牌菜");
        waitFor(() -> shows(albums, "招牌菜"));
        // A long press on the row brings up a popup whose "编辑" reopens the name popup.
        rowOf(albums, "招牌菜").performLongClick();
        inPopup("编辑").performClick();
        save("招牌菜品");
        waitFor(() -> shows(albums, "招牌菜品"));

        rowOf(albums, "招牌菜品").performClick();
        Activity photos = AppTestSupport.nextStarted(albums);
        // The toolbar view tagged 10248 starts the picture picking that pick answers.
        toolbarAction(photos, 10248).performClick();
        pick(photos, picture(64, 48));
        // Exactly one image view must appear for the single picked picture.
        waitFor(() -> withId(photos, R.id.image).size() == 1);
        View photo = photos.findViewById(R.id.image);
        // The image view's tag holds its CommonPhotoImageHorizontalModel, and getOldPath gives the
        // address zimg.image is asked for; a null there means the upload never arrived.
        String address = ((CommonPhotoImageHorizontalModel) photo.getTag(R.id.view_tag)).getOldPath();
        assertTrue(address, zimg.image(address) != null);
        photo.performLongClick();
        inPopup("删除").performClick();
        // Deleting the only photo must leave no image view.
        waitFor(() -> withId(photos, R.id.image).isEmpty());

        albums.findViewById(R.id.main_bottom).performClick();
        save("临时");
        waitFor(() -> shows(albums, "临时"));
        ((View) rowOf(albums, "临时").getParent()).findViewById(R.id.tv_pic).performClick();
        // tv_pic sits in the row's parent beside item_content, and clicking it removes the
        // temporary category.
        waitFor(() -> !shows(albums, "临时"));
        // The default category keeps its tv_pic hidden, so it cannot be removed this way.
        assertFalse(((View) rowOf(albums, "门店环境").getParent()).findViewById(R.id.tv_pic).isShown());
    }

    /** Types a name into the category popup and saves it. */
    private static void save(String name) {
        ((EditText) popup().findViewById(R.id.et_input)).setText(name);
        // Callers wait for the saved name to appear, since the save completes asynchronously.
        popup().findViewById(R.id.tv_save).performClick();
    }

    /** The clickable row of a category. */
    private static View rowOf(Activity activity, String name) {
        // Climbs from the label up to its item_content ancestor, the view the clicks go to.
        View view = text(activity, name);
        while (view.getId() != R.id.item_content) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Scans id-less views for one whose view_tag, from com.android.base's R, equals actionId; the
     * first match is returned, and with none the test fails with an AssertionError naming the id.
     */
    private static View toolbarAction(Activity activity, int actionId) {
        for (View view : AppTestSupport.withId(activity, View.NO_ID)) {
            if (Integer.valueOf(actionId).equals(view.getTag(com.android.base.R.id.view_tag))) {
                return view;
            }
        }
        throw new AssertionError("no toolbar action " + actionId);
    }
}
