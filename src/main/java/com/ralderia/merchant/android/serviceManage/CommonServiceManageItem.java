/*
 * A service row with an icon url and a name. It is filled either by Gson from the "icon" and
 * "service" JSON fields or by the two-argument constructor, and is drawn in a list through
 * createView, createViewHolder and bindView.
 */
package com.ralderia.merchant.android.serviceManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.ListItem;

/**
 * 信息item
 */

public class CommonServiceManageItem extends ListItem implements View.OnClickListener, Serializable {
    /**
     * 服务图标
     */
    @Expose
    @SerializedName("icon")
    private String path;
    /**
     * 服务名称
     */
    @Expose
    @SerializedName("service")
    private String content;


    /**
     * Rows built in code use ModeType.GOODS.
     */
    public CommonServiceManageItem(String path, String content) {
        super(ModeType.GOODS);
        this.path = path;
        this.content = content;
    }

    /**
     * Gson uses this no-argument constructor, so rows parsed from JSON carry ModeType.CHAT instead
     * of GOODS.
     */
    public CommonServiceManageItem() {
        super(ModeType.CHAT);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.item_common_service_manage, group, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // Reads the ItemHolder stored under the R.id.view_tag_viewholder tag, so that tag must
        // hold a holder whose findViews has run before binding.
        ItemHolder holder = (ItemHolder) view.getTag(R.id.view_tag_viewholder);
        holder.image.loadImageUrl(false, path);
        holder.text.setText(content);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemHolder();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Holds the image and text views found in the row layout by findViews.
     */
    public static class ItemHolder extends BaseViewHolder {
        CommonImageView image;
        CommonTextView text;

        @Override
        public void findViews(View view) {
            // Both ids must exist in item_common_service_manage, or the sizing below fails on a
            // null view.
            image = (CommonImageView) view.findViewById(R.id.iv_pic);
            text = (CommonTextView) view.findViewById(R.id.tv_content);

            // These fixed sizes override the layout file: the text is 156 design px high and the image is
            // an 85 design px square.
            text.getLayoutParams().height = DensityUtil3.dip2px(view.getContext(), 156);
            ViewGroup.LayoutParams lp = image.getLayoutParams();
            lp.height = lp.width = DensityUtil3.dip2px(view.getContext(), 85);
        }
    }
}
