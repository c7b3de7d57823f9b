/*
 * Holds one photo type as read by Gson from "id", "desc" and "canDel" and renders it as a list
 * row. bindView puts this item under view tags and attaches the listeners given by the fragment,
 * so row taps, long presses and delete taps reach the fragment with the item recoverable from the
 * view.
 */
package com.ralderia.merchant.android.photoManage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.DensityUtil3;
import unnamed.ListItem;

public class PhotoManageItem extends ListItem
        implements View.OnClickListener, Serializable {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 名称
     */
    @SerializedName("desc")
    @Expose
    private String name;

    /**
     * 是否可以删除
     */
    @SerializedName("canDel")
    @Expose
    private boolean canDel;


    /**
     * Builds an item with a name and ModeType.GOODS; the no-argument constructor, which Gson uses
     * when deserializing, passes ModeType.CHAT instead.
     */
    public PhotoManageItem(String name) {
        super(ModeType.GOODS);
        this.name = name;
    }

    public PhotoManageItem() {
        super(ModeType.CHAT);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Shared by the row and the delete icon; the fragment tells them apart by view id.
     */
    private View.OnClickListener onClickListener;

    private View.OnLongClickListener onLongClickListener;

    public void setOnLongClickListener(View.OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public View createView(Context parent, LayoutInflater inflater, ViewGroup group) {
        return inflater.inflate(R.layout.item_product_classification, group, false);
    }

    @Override
    public void bindView(Context parent, LayoutInflater inflater, View convertView) {
        // Expects the holder stored under view_tag_viewholder when the view was created; views are
        // reused, so every tag and listener is reset on each bind.
        ViewHolder holder = (ViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        holder.nameView.setText(name);
        holder.deleteView.setTag(R.id.view_tag1, this);
        holder.deleteView.setOnClickListener(onClickListener);
        // When canDel is false the icon is GONE, so it also gives up its space; a missing canDel
        // in the JSON leaves it false.
        holder.deleteView.setVisibility(canDel ? View.VISIBLE : View.GONE);
        holder.contentLayout.setTag(R.id.view_tag2, this);
        holder.contentLayout.setOnClickListener(onClickListener);
        holder.contentLayout.setOnLongClickListener(onLongClickListener);
        // The whole row view also points back to this item under view_tag.
        convertView.setTag(R.id.view_tag, this);
    }


    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void onClick(View v) {

    }

    public static class ViewHolder extends ListItem.BaseViewHolder {
        CommonTextView nameView;
        CommonImageView deleteView;
        LinearLayout contentLayout;

        @Override
        public void findViews(View view) {
            this.deleteView = (CommonImageView) view.findViewById(R.id.tv_pic);
            // The delete icon image is set once when the holder is created, not on each bind.
            this.deleteView.setImageResource(R.drawable.icon_delete_small);
            this.nameView = (CommonTextView) view.findViewById(R.id.tv_name);
            this.contentLayout = (LinearLayout) view.findViewById(R.id.item_content);

            // The name area is 142 design px high. The delete icon is 60 design px square with 3 design px padding.
            this.nameView.getLayoutParams().height = DensityUtil3.fromDPToPix(view.getContext(), 142);
            this.deleteView.getLayoutParams().width = this.deleteView.getLayoutParams().height = DensityUtil3.fromDPToPix(view.getContext(), 60);
            int padding = DensityUtil3.fromDPToPix(view.getContext(), 3);
            this.deleteView.setPadding(padding, padding, padding, padding);
        }
    }
}
