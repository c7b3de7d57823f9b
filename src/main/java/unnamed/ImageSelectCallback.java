/*
 * Per-image holder that registers itself with an ImagePickerHelper on construction. It hands out
 * its local path through getPath and receives the upload result together with the image
 * dimensions.
 */
package unnamed;

public class ImageSelectCallback implements ImagePickerHelper.PickerCallback, ImagePickerHelper.ImageItem {

    private ImagePickerHelper picker;

    private String name;

    private String imagePath;

    public ImageSelectCallback(String name, ImagePickerHelper picker) {
        this.name = name;
        this.picker = picker;
        picker.addItem(this);
    }

    @Override
    public void setUploadResult(String result, int[] wh) {
        // wh must hold at least two values; result a.jpg with {640, 480} is stored as
        // a.jpg#640_480.
        this.imagePath = result + "#" + wh[0] + "_" + wh[1];
    }

    @Override
    public String getPath() {
        return name;
    }


    @Override
    public void onImagesUploadStart() {
        this.name = name;
    }

    @Override
    public void onImagesUploadError() {

    }

    @Override
    public void onImagesUploadEmpty() {

    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public void onComplete() {

    }
}
