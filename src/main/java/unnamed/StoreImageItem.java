/*
 * Read-only form row that shows a label and a remote store image and opens a full-size viewer when
 * tapped. createAndBindView inflates the layout, sizes its parts with DensityUtil3, adds the view
 * to the parent itself and keeps it in rootView. A tap goes through onClick to openPreview.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.enums.ImageType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

public class StoreImageItem extends FormItem implements View.OnClickListener {

    private String text;
    private String imageUrl;

    protected View rootView;
    protected ActivityResultListener parent = null;
    protected ClickListener clickListener;
    private int fixedHeight;

    public StoreImageItem(String text, String imageUrl) {
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent
            , BindContext bindContext) {
        // The field is set with this. because the ViewGroup parameter has the same name, so every
        // later parent in this method is the ViewGroup; both casts fail if the bind context holds
        // other types.
        this.parent = (ActivityResultListener) bindContext.getParent();
        clickListener = (ClickListener) bindContext.getClickListener();
        View convertView = inflater.inflate(R.layout.view_store_information_image_show, parent, false);
        CommonTextView labelView = (CommonTextView) convertView.findViewById(R.id.common_tv);
        if (!StringUtil.isEmpty(text)) {
            labelView.setText(text);
        }
        // Sizes are given in design px and converted to pixels for the current screen width.
        labelView.getLayoutParams().width = DensityUtil3.dpToPx(parent.getContext(), 260);

        // The image is kept square at 156 and loaded from imageUrl with the STORE image type.
        CommonRoundImageView imageView = (CommonRoundImageView) convertView.findViewById(R.id.image_show);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = layoutParams.height = DensityUtil3.dpToPx(parent.getContext(), 156);
        imageView.loadImageUrl(false, imageUrl, ImageType.STORE);

        // This view id comes from the base library's resources, not the app's.
        CommonImageView imageView2 = (CommonImageView) convertView.findViewById(com.android.base.R.id.image);
        ViewGroup.LayoutParams layoutParams2 = imageView2.getLayoutParams();
        layoutParams2.width = layoutParams2.height = DensityUtil3.dpToPx(parent.getContext(), 57);

        // The whole row, not just the image, opens the preview.
        convertView.setOnClickListener(this);
        rootView = convertView;
        // The view is added to the parent here and is also returned.
        parent.addView(convertView);
        // A positive fixedHeight overrides the 228 design px default height.
        convertView.getLayoutParams().height = fixedHeight > 0 ? fixedHeight : DensityUtil3.dpToPx(parent.getContext(), 228);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        openPreview(v);
    }

    public void openPreview(View v) {
        // Only the single imageUrl is shown.
        ImageViewerLauncher.showImage(v.getContext(), imageUrl);
    }
}
