/*
 * A form card showing a store title beside a rounded image. Tapping the image opens
 * StoreInformationDetailFragment for storeId. createAndBindView inflates the card, styles the
 * title and loads the image from a resource, a URL or both. It then makes the image a square,
 * fixes the card's height, adds the card to the parent and registers this item only on the image.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.storeInformation.StoreInformationDetailFragment;

public class StoreCardItem extends FormItem implements View.OnClickListener {
    private String title;
    private String imageUrl;
    private int imageRes;
    private long storeId;

    public StoreCardItem(String title, int imageRes, String imageUrl, long storeId) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.imageRes = imageRes;
        this.storeId = storeId;
    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View common_text_image = inflater.inflate(R.layout.common_text_image, parent, false);
        common_text_image.setBackgroundColor(res.getColor(R.color.commmon_write));
        CommonTextView common_tv = common_text_image.findViewById(R.id.common_tv);
        common_tv.setText(title);
        common_tv.setTextColor(res.getColor(R.color.color_tv_title));
        // 20 is in sp, the default unit of setTextSize.
        common_tv.setTextSize(20);
        CommonRoundImageView image = common_text_image.findViewById(R.id.image);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A value of 0 or less means no resource image. When both a resource and a URL are given,
        // the resource is set first and the URL load starts after it.
        if (imageRes > 0) {
            image.setImageResource(imageRes);
        }
        if (!StringUtil.isEmpty(imageUrl)) {
            image.loadImageUrl(false, imageUrl);
        }
        // These params are changed in place before layout, so the 114 design px square applies without
        // calling setLayoutParams.
        ViewGroup.LayoutParams params = image.getLayoutParams();
        params.height = params.width = DensityUtil3.dip2px(parent.getContext(), 114);

        image.setOnClickListener(this);
        parent.addView(common_text_image);
        // Height is changed in place after addView, with no setLayoutParams call; 171 passes
        // through dip2px in the same way as the image size.
        ViewGroup.LayoutParams layoutParams = common_text_image.getLayoutParams();
        layoutParams.height = DensityUtil3.dip2px(parent.getContext(), 171);
        return common_text_image;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This case does nothing, and the title never gets this listener, so only image taps
            // arrive here.
            case R.id.common_tv:
                break;
            case R.id.image:
                // storeId is passed through the fragment's own createArguments.
                BaseFragmentActivity.startFragment(v.getContext(), StoreInformationDetailFragment.class, StoreInformationDetailFragment.createArguments(storeId));
                break;
        }
    }
}
