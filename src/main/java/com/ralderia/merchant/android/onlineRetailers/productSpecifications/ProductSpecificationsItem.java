/*
 * Row model for one specification title, also holding the list of size entries under it.
 * createView inflates the row layout and createViewHolder supplies the holder whose findViews
 * looks up and sizes the views; bindView then reads that holder back from the view's
 * view_tag_viewholder tag. Binding tags the picture and the content area with this item, so a
 * single shared listener can tell which row was clicked, and attaches whatever listener was set
 * through setOnClickListener.
 */
package com.ralderia.merchant.android.onlineRetailers.productSpecifications;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil3;
import unnamed.ListItem;

public class ProductSpecificationsItem extends ListItem implements View.OnClickListener, Serializable {

    private String title;// 规格标题
    /**
     * Starts as an empty list, so getProductSpecificationsSizeItems returns non-null unless a null
     * list is set.
     */
    private List<ProductSpecificationsSizeItem> productSpecificationsSizeItems = new ArrayList<>();// 这个规格下面尺寸子项
    private View.OnClickListener onClickListener;

    public ProductSpecificationsItem(String title) {
        super(ModeType.GOODS);
        this.title = title;
    }

    /**
     * Leaves title null; bindView then shows empty text.
     */
    public ProductSpecificationsItem() {
        super(ModeType.GOODS);
    }

    @Override
    public void onClick(View view) {

    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_product_classification, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The holder must already be stored under view_tag_viewholder, or the cast yields null and
        // the next line throws.
        ItemViewHolder viewHolder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        viewHolder.titleView.setText(title);
        // The picture carries the item under view_tag1 and the content area under view_tag2;
        // listeners read these tags to recover the item.
        viewHolder.pictureView.setTag(R.id.view_tag1, this);
        viewHolder.pictureView.setOnClickListener(onClickListener);
        viewHolder.contentLayout.setTag(R.id.view_tag2, this);
        viewHolder.contentLayout.setOnClickListener(onClickListener);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    public static class ItemViewHolder extends BaseViewHolder {
        CommonTextView titleView;
        CommonImageView pictureView;
        LinearLayout contentLayout;

        @Override
        public void findViews(View root) {
            pictureView = (CommonImageView) root.findViewById(R.id.tv_pic);
            titleView = (CommonTextView) root.findViewById(R.id.tv_name);
            contentLayout = (LinearLayout) root.findViewById(R.id.item_content);

            // The picture is forced to a 60 design px square with 3 design px padding on every side.
            ViewGroup.LayoutParams params = pictureView.getLayoutParams();
            int size = DensityUtil3.dip2px(root.getContext(), 60);
            // The params object is edited in place, so the picture must already have layout params
            // from inflation.
            params.width = params.height = size;
            int padding = DensityUtil3.dip2px(root.getContext(), 3);
            pictureView.setPadding(padding, padding, padding, padding);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ProductSpecificationsSizeItem> getProductSpecificationsSizeItems() {
        return productSpecificationsSizeItems;
    }

    public void setProductSpecificationsSizeItems(List<ProductSpecificationsSizeItem> productSpecificationsSizeItems) {
        // Stores the given list itself, so later changes by the caller show here.
        this.productSpecificationsSizeItems = productSpecificationsSizeItems;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }
}
