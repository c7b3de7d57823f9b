package unnamed;

import android.app.Activity;
import android.content.Intent;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * Opens the photo picker for a result under request code 233. The picked images come back as
 * file paths in the "SELECTED_PHOTOS" string list extra.
 */
public class PhotoPickLauncher {

    public static final int REQUEST_CODE = 233;

    private int maxCount = 1;
    private boolean showCamera;

    public static PhotoPickLauncher create() {
        return new PhotoPickLauncher();
    }

    public PhotoPickLauncher setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /**
     * Whether the camera is offered besides the gallery.
     */
    public PhotoPickLauncher setShowCamera(boolean showCamera) {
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
