package com.android.base.updownfile;

/**
 * What a file is uploaded as. IMAGE, AVATAR and FEED_BACK go up as images, VIDEO as a video.
 */
public enum UploadType {
    IMAGE,
    AVATAR,
    FEED_BACK,
    VIDEO
}
