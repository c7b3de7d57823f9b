/*
 * A read-only form item that shows one image thumbnail from a stored URL, with the delete button
 * hidden and clicks passed to a caller-supplied listener. createAndBindView inflates the cell,
 * sizes it, loads the image and attaches this item as a tag on both the image and the cell. A
 * click handler can then recover the item and read its URL through getOldPath. The URL field is
 * also mapped to JSON "url" for Gson.
 */
package com.ralderia.merchant.android.business.review;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonRoundImageView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.InputUtil;
import unnamed.StringUtil;

public class StoreOneShowModel  extends FormItem implements Serializable{

    @SerializedName("url")
    @Expose
    private String oldPath;

    /**
     * Holds only the view from the most recent bind.
     */
    private View contentView;

    public StoreOneShowModel(String oldPath, View.OnClickListener onClickListener) {
        this.oldPath = oldPath;
        this.onClickListener = onClickListener;
    }

    View.OnClickListener onClickListener;


    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext context) {
        // The view is inflated unattached and then added, so its layout params come from the
        // parent; the next cast requires the parent to be a LinearLayout.
        final View contentView = inflater.inflate(R.layout.common_image_one, parent, false);
        this.contentView = contentView;
        parent.addView(contentView);
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params2.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Width is a quarter of 1194 design px after conversion. On a 1440 px wide screen that gives
        // 1194px / 4 = 298px.
        params2.width = DensityUtil3.dpToPx(parent.getContext(), 1194) / 4;
        CommonRoundImageView iv = (CommonRoundImageView) contentView.findViewById(R.id.image);
        iv.setScale(1f);
        // The placeholder is set first and stays in place when the URL is empty.
        iv.setImageResource(R.drawable.shop_default);
        if (!StringUtil.isEmpty(oldPath)) {
            iv.loadImageUrl(false, oldPath);
        }
        int margin = DensityUtil3.dpToPx(parent.getContext(), 35);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Only the top and left margins are set, each 35 design px after conversion.
        layoutParams.setMargins(margin, margin, 0, 0);
        // The tag lets the shared click listener find this item from the clicked view.
        iv.setTag(R.id.view_tag, this);
        iv.setOnClickListener(onClickListener);

        //图片删除按钮
        CommonImageView delete_one = (CommonImageView) contentView.findViewById(R.id.image_detele);
        delete_one.setVisibility(View.GONE);
        contentView.setTag(R.id.view_tag1, this);

        InputUtil.bindView(contentView);
        return contentView;

    }

    public String getOldPath() {
        return oldPath;
    }


}
