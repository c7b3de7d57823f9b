/*
 * Builds one photo cell from a record that Gson maps from "id" and "url". createAndBindView
 * inflates the cell, attaches it to the parent itself, sizes it to one third of a fixed width,
 * loads the image from oldPath and wires up its listeners. A long press goes to the listener
 * supplied by the bind context. A tap goes to this object's onClick, which opens the image viewer.
 * The model stores itself as a tag on the image so the long-press handler can tell which record
 * was pressed.
 */
package com.ralderia.merchant.android.photoManage;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.base.enums.ImageType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonRoundImageView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.ImageViewerLauncher;
import unnamed.InputUtil;

public class CommonPhotoImageHorizontalModel extends FormItem implements View.OnClickListener, Serializable {

    @Expose
    @SerializedName("id")
    private long id;

    @Expose
    @SerializedName("url")
    private String oldPath;


    /**
     * Replaced in createAndBindView by the bind context's listener, so a value given to
     * setOnClickListener before the view is built does not survive binding.
     */
    View.OnLongClickListener onLongClickListener;


    private View contentView;

    public CommonPhotoImageHorizontalModel setOnClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View view = inflater.inflate(R.layout.common_image_one, parent, false);

        // The bind context's listener must implement OnLongClickListener, otherwise this cast
        // throws a ClassCastException.
        onLongClickListener = (View.OnLongClickListener) bindContext.getListener();

        contentView = view;
        // The view is attached here, so callers must not add the returned view to the parent
        // again.
        parent.addView(view);

        // This cast only holds when the parent produces LinearLayout params, which means the
        // parent must be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // This is one third of 1280 design px, for three cells per row. On a 1440 px wide screen that is 1280px /
        // 3 = 426px, with integer division.
        layoutParams.width = DensityUtil3.dip2px(parent.getContext(), 1280) / 3;

        CommonRoundImageView imageView = (CommonRoundImageView) view.findViewById(R.id.image);
        imageView.setScale(1.0f);
        imageView.loadImageUrl(false, oldPath, ImageType.STORE);

        int padding = DensityUtil3.dip2px(parent.getContext(), 35);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams1.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The 35 dp value offsets the image from the top and left only; the right and bottom
        // margins are 0.
        layoutParams1.setMargins(padding, padding, 0, 0);

        // PhotoManageChildFragment.showPhotoMenu reads this tag back and does nothing for views
        // that don't carry one.
        imageView.setTag(R.id.view_tag, this);  //设置tag为自身，长按图片时，通过tag去删除掉自身
        imageView.setOnLongClickListener(onLongClickListener);
        imageView.setOnClickListener(this);

        CommonImageView topMark = (CommonImageView) view.findViewById(R.id.image_detele);
        // The delete mark is hidden, so a long press is the only way to delete from this cell.
        topMark.setVisibility(View.GONE);

        // A separate key from the image's tag, so the root view and the image each resolve to this
        // model without clashing.
        view.setTag(R.id.view_tag1, this);

        InputUtil.hideSoftInputOnTouch(view);

        return view;
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getOldPath() {
        return oldPath;
    }

    public void setOldPath(String oldPath) {
        this.oldPath = oldPath;
    }

    @Override
    public void onClick(View v) {
        // Only taps on the image view open the viewer. The viewer is given the same remote path
        // that was loaded into the cell.
        if (v.getId() == R.id.image) {
            ImageViewerLauncher.showImage(v.getContext(), oldPath);
        }
    }
}
