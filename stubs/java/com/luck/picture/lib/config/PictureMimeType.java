// Stand-in for the media-type helpers of PictureSelector (com.luck.picture.lib; see PictureSelector
// for why the served library is not used).
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    /** The media kind that picks images only. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /**
     * Kind of a MIME type: 1 image, 2 video, 3 audio, 0 anything else.
     */
    public static int isPictureType(String pictureType) {
        if (pictureType == null) {
            return TYPE_ALL;
        }
        if (pictureType.startsWith("image")) {
            return TYPE_IMAGE;
        }
        if (pictureType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        if (pictureType.startsWith("audio")) {
            return TYPE_AUDIO;
        }
        return TYPE_ALL;
    }
}
