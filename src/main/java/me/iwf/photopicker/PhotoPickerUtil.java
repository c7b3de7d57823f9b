/*
 * Adapts the PhotoPicker library to the app's IPhotoPickUtil interface. pickPhoto launches the
 * picker, handlePickResult tells whether a result is the picker's, and getPickedPath reads the
 * first chosen path.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import com.android.base.photo_pick.IPhotoPickUtil;

import java.util.List;

public class PhotoPickerUtil implements IPhotoPickUtil {
    @Override
    public void pickPhoto(Activity context, int maxCount, boolean isCrop) {
        PhotoPicker.builder().setPhotoCount(maxCount)
                .setShowCamera(isCrop)
                .start(context);

    }

    @Override
    public String getPickedPath(int requestCode, int resultCode, Intent data) {
        // Only the first selected path is returned, and null comes back when there is no data or
        // the list is missing or empty.
        if (data != null) {
            List<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && !photos.isEmpty()) {
                return photos.get(0);
            }
        }
        return null;
    }

    @Override
    public boolean handlePickResult(int requestCode, int resultCode, Intent data) {
        // Matching uses the request code alone, so a cancelled pick with a matching code still
        // returns true.
        return requestCode == PhotoPicker.REQUEST_CODE || requestCode == 666;
    }

}
