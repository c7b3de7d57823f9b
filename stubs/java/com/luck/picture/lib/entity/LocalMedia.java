// Stand-in for the PictureSelector class com.luck.picture.lib.entity.LocalMedia (see PictureSelector
// for why the served library is not used).
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * A picked media file: its path on the device and its MIME type, e.g. "image/jpeg".
 */
public class LocalMedia implements Serializable {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
