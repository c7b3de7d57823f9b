/*
 * Upload item that registers itself with a SelectUploadImageUtil on construction. It exposes its
 * path through getPath and setPath and stores the upload result together with the image size.
 */
package unnamed;

import com.android.base.util.SelectUploadImageUtil;

public class UploadImageCallback implements SelectUploadImageUtil.UploadItem {

    private SelectUploadImageUtil uploader;

    private String name;

    private String imagePath;

    public UploadImageCallback(String name, SelectUploadImageUtil uploader) {
        this.name = name;
        this.uploader = uploader;
        uploader.addItem(this);
    }

    @Override
    public void setUploadResult(String result, int[] wh) {
        // wh needs at least two values; result x with {100, 50} is stored as x#100_50.
        this.imagePath = result + "#" + wh[0] + "_" + wh[1];
    }

    @Override
    public String getPath() {
        return name;
    }

    @Override
    public void setPath(String path) {
        // Replaces name, so later getPath calls return the new path.
        this.name = path;
    }

    public String getImagePath() {
        return imagePath;
    }

}
