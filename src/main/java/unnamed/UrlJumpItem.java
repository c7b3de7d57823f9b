/*
 * Form row that opens the image viewer on its stored URL when tapped; with an empty URL the tap
 * does nothing.
 */
package unnamed;

import android.view.View;

public class UrlJumpItem extends DoubleTextInputItem {
    String url;

    public UrlJumpItem(String tag, String label, String unit, String hint, String defValue, String url) {
        super(tag, label, unit, hint, defValue);
        this.url = url;
    }


    @Override
    public void onItemClick(View v) {
        if (!StringUtil.isEmpty(url))
            ImageViewerLauncher.showImage(v.getContext(), url);
    }
}
