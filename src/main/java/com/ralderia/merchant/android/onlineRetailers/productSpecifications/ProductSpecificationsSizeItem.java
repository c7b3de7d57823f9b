/*
 * Row model for one size entry under a specification, keeping the parent specification's title,
 * its own title and a click listener. bindView shows only the size title, tags the picture with
 * this item under view_tag1 and attaches the listener, using the holder made by createViewHolder
 * and stored under view_tag_viewholder.
 */
package com.ralderia.merchant.android.onlineRetailers.productSpecifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.ListItem;

public class ProductSpecificationsSizeItem extends ListItem implements Serializable {

    private String parentTitle;// 规格标题
    private String title;// 尺寸标题
    private View.OnClickListener onClickListener;

    /**
     * Unlike ProductSpecificationsItem, the listener is given at construction; the no-arg
     * constructor leaves it and both titles null.
     */
    public ProductSpecificationsSizeItem(String parentTitle, String title, View.OnClickListener onClickListener) {
        super(ModeType.GOODS);
        this.parentTitle = parentTitle;
        this.title = title;
        this.onClickListener = onClickListener;
    }

    public ProductSpecificationsSizeItem() {
        super(ModeType.GOODS);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_product_specifications_size,parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The holder must already be stored under view_tag_viewholder, or the next line throws.
        SizeItemViewHolder viewHolder = (SizeItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        viewHolder.nameView.setText(title);
        viewHolder.pictureView.setTag(R.id.view_tag1, this);
        // A null listener leaves the picture without a click handler.
        viewHolder.pictureView.setOnClickListener(onClickListener);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new SizeItemViewHolder();
    }

    public static class SizeItemViewHolder extends BaseViewHolder {
        CommonTextView nameView;
        CommonImageView pictureView;

        @Override
        public void findViews(View root) {
            pictureView = (CommonImageView) root.findViewById(R.id.tv_size_pic);
            nameView = (CommonTextView) root.findViewById(R.id.tv_size_name);
            // The picture is forced to a 57 design px square, with no padding set here.
            ViewGroup.LayoutParams params = pictureView.getLayoutParams();
            int size = DensityUtil3.dip2px(root.getContext(), 57);
            // The params are edited in place, so the picture needs layout params from inflation.
            params.width = params.height = size;
        }
    }
}
