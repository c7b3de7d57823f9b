// Stand-in for the picker settings builder of PictureSelector (com.luck.picture.lib; see
// PictureSelector for why the served library is not used). The display options keep the
// obfuscated names the app calls, as its use does not show which option each is. The picking
// itself is left to the system document picker.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final int mimeType;
    private int themeStyle;
    private int maxCount = 9;
    private int minCount = 1;
    private List<LocalMedia> selection = new ArrayList<>();

    PictureSelectionModel(int mimeType) {
        this.mimeType = mimeType;
    }

    /** Theme of the gallery screen. */
    public PictureSelectionModel theme(int themeStyle) {
        this.themeStyle = themeStyle;
        return this;
    }

    /** Most files that may be picked in all. */
    public PictureSelectionModel maxSelectNum(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Fewest files to pick. */
    public PictureSelectionModel minSelectNum(int minCount) {
        this.minCount = minCount;
        return this;
    }

    /** Files already picked; the new picks are added after them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selection) {
        this.selection = selection != null ? selection : new ArrayList<LocalMedia>();
        return this;
    }

    // Display options of the library's own gallery (grid columns, preview, camera, crop, compress,
    // sizes ...). The system picker used here has none of them, so they are taken and not used.

    public PictureSelectionModel b(int value) {
        return this;
    }

    public PictureSelectionModel b(int width, int height) {
        return this;
    }

    public PictureSelectionModel a(int x, int y) {
        return this;
    }

    public PictureSelectionModel a(boolean value) {
        return this;
    }

    public PictureSelectionModel b(boolean value) {
        return this;
    }

    public PictureSelectionModel c(boolean value) {
        return this;
    }

    public PictureSelectionModel d(boolean value) {
        return this;
    }

    public PictureSelectionModel e(boolean value) {
        return this;
    }

    public PictureSelectionModel f(boolean value) {
        return this;
    }

    public PictureSelectionModel g(boolean value) {
        return this;
    }

    public PictureSelectionModel h(boolean value) {
        return this;
    }

    public PictureSelectionModel i(boolean value) {
        return this;
    }

    public PictureSelectionModel j(boolean value) {
        return this;
    }

    public PictureSelectionModel k(boolean value) {
        return this;
    }

    public PictureSelectionModel l(boolean value) {
        return this;
    }

    public PictureSelectionModel m(boolean value) {
        return this;
    }

    public PictureSelectionModel n(boolean value) {
        return this;
    }

    /**
     * The Intent that opens the picker; the caller starts it for requestCode and hands the result
     * to PictureSelector.obtainMultipleResult(Intent).
     */
    public Intent forResult(int requestCode) {
        PictureSelector.pending = this;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeFilter());
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount - selection.size() > 1);
        return intent;
    }

    List<LocalMedia> getSelection() {
        return selection;
    }

    int getMaxCount() {
        return maxCount;
    }

    private String mimeFilter() {
        switch (mimeType) {
            case PictureMimeType.TYPE_IMAGE:
                return "image/*";
            case PictureMimeType.TYPE_VIDEO:
                return "video/*";
            case PictureMimeType.TYPE_AUDIO:
                return "audio/*";
            default:
                return "*/*";
        }
    }
}
