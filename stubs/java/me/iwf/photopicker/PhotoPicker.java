// Stand-in for the PhotoPicker library's entry point (me.iwf.photopicker, not served by a
// registry): it starts PhotoPickerActivity for a result under REQUEST_CODE.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the photo picker for a result under request code 233. The picked images come back as
 * file paths in the KEY_SELECTED_PHOTOS string list extra.
 */
public class PhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = PhotoPickerActivity.KEY_SELECTED_PHOTOS;

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private int maxCount = 1;
        private boolean showCamera;

        public PhotoPickerBuilder setPhotoCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        /**
         * Whether the camera is offered besides the gallery.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, maxCount);
            intent.putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
