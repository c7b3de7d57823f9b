/*
 * A list item that shows a single picture from a URL. createView inflates the row layout, and
 * createViewHolder supplies a holder whose findViews binds ivPic. bindView takes that holder from
 * the row's view-holder tag, loads the picture and tags the row with this item.
 */
package com.ralderia.merchant.android.personal_settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonRoundImageView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;

public class OrderPeopleItem extends ListItem implements View.OnClickListener, Serializable {
    /**
     * id is filled only by Gson deserialisation; the constructor sets pic alone, so items built in
     * code keep id 0.
     */
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("pic")
    private String pic;

    public OrderPeopleItem(String pic) {
        super(ModeType.ADDRESS);
        this.pic = pic;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.item_order_people, parent, false);
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
    View.OnClickListener onClickListener;
    @Override
    public void bindView(Context context, LayoutInflater layoutInflater, View parent) {
        // The holder must already be stored under view_tag_viewholder; if the tag is missing,
        // holder is null and the next line throws.
        final OrderPeopleItem.ItemViewHolder holder = (OrderPeopleItem.ItemViewHolder) parent.getTag(R.id.view_tag_viewholder);

        holder.ivPic.loadImageUrl(true,pic);
        holder.ivPic.setRef(CommonRoundImageView.Ref.height);
        holder.ivPic.setScale(1.0f);

        // 保存数据
        parent.setTag(R.id.view_tag, this);
    }

    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    public static class ItemViewHolder extends ListItem.BaseViewHolder {

        @BindView(R.id.iv_pic)
        CommonRoundImageView ivPic;

        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
