// Stand-in for com.lzy.ninegrid.ImageInfo of the nine-grid image view library (not served by any
// registry).
package com.lzy.ninegrid;

import java.io.Serializable;

/**
 * One image for the preview screen: its thumbnail and full-size address (URL or file path) and
 * the size and window position of the view it was opened from.
 */
public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String bigImageUrl;
    public int imageViewWidth;
    public int imageViewHeight;
    public int imageViewX;
    public int imageViewY;

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
