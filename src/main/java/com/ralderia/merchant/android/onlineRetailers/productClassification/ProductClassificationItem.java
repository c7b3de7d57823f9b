/*
 * Represents one product category as returned by the server and drawn as a list row. Gson fills
 * name, id and storeId from the clsName, id and storeId JSON fields, and bindView shows the name
 * next to a delete icon. bindView tags the icon with this item and gives it the listener set
 * through setOnClickListener, so a tap lets that listener find which category to delete. The
 * listener must be set before the row is bound, or the icon gets a null listener.
 */
package com.ralderia.merchant.android.onlineRetailers.productClassification;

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

public class ProductClassificationItem extends ListItem implements View.OnClickListener, Serializable {

    @Expose
    @SerializedName("clsName")
    private String name;
    @Expose
    @SerializedName("id")
    private long id;
    @Expose
    @SerializedName("storeId")
    private long storeId;

    /**
     * int overload next to setId(long); both store into the long field, and a call with an int
     * argument resolves to this one.
     */
    public void setId(int id) {
        this.id = id;
    }

    public ProductClassificationItem(int id, String name) {
        super(ModeType.GOODS);
        this.id = id;
        this.name = name;
    }

    /**
     * Gson can use this no-argument constructor when building items from JSON. It passes
     * ModeType.CHAT, unlike the two-argument constructor, which passes ModeType.GOODS.
     */
    public ProductClassificationItem() {
        super(ModeType.CHAT);
    }

    /**
     * Set by the fragment after loading; bindView passes it to the delete icon.
     */
    private  View.OnClickListener onClickListener;

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup root) {
        return inflater.inflate(R.layout.item_product_classification, root, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        ProductClassificationViewHolder holder = (ProductClassificationViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.nameView.setText(this.name);
        // The tag lets the shared listener find out which category this icon belongs to, as
        // ProductClassificationFragment.onItemDeleteClick does.
        holder.picView.setTag(R.id.view_tag1,this);
        holder.picView.setOnClickListener(onClickListener);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ProductClassificationViewHolder();
    }


    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getStoreId() {
        return storeId;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void onClick(View view) {

    }

    public static class ProductClassificationViewHolder extends BaseViewHolder {
        CommonTextView nameView;
        CommonImageView picView;

        @Override
        public void findViews(View input) {

            // Sets the delete icon image and the sizes here: the name row is 156 high, and the
            // icon is 60 square with padding of 3 on each side, each converted by
            // DensityUtil3.toPx.
            picView = input.findViewById(R.id.tv_pic);
            picView.setImageResource(R.drawable.icon_delete_small);

            nameView = input.findViewById(R.id.tv_name);
            nameView.getLayoutParams().height = DensityUtil3.toPx(input.getContext(),156);
            ViewGroup.LayoutParams params = picView.getLayoutParams();
            params.width = params.height = DensityUtil3.toPx(input.getContext(), 60);
            int padding = DensityUtil3.toPx(input.getContext(), 3);
            picView.setPadding(padding,padding,padding,padding);
        }
    }

}
