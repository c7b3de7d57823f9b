/*
 * Represents one promoter row. Gson fills the exposed fields from an entry of the promoters list,
 * and as a ListItem the row inflates item_list_spread, creates an ItemViewHolder and fills it in
 * bindView. applyState decides which controls appear, and the tags set in bindView let
 * SpreadManageFragment find the item behind a tapped agree or delete view. Taps on agree and
 * delete go to the listener the fragment sets, while taps on the row body and the menu icon are
 * handled by this class's onClick.
 */
package com.ralderia.merchant.android.spreadManage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.enums.ImageType;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.spreadManage.spreadCommission.SpreadCommissionFragment;
import com.ralderia.merchant.android.view.SwipeListLayout;

import java.io.Serializable;

import unnamed.ListItem;
import unnamed.StringUtil;

public class SpreadManageItem extends ListItem implements View.OnClickListener, Serializable {
    @Expose
    @SerializedName("nickname")
    private String nickname;

    @Expose
    @SerializedName("avatar")
    private String avatar;

    @Expose
    @SerializedName("sales")
    private long sales;

    @Expose
    @SerializedName("userId")
    private long usetId;

    /**
     * When the JSON lacks applyState, the value set here stays AGREED. A value that matches none
     * of ApplyState's serialized names leaves the field null, and bindView then takes the
     * non-AGREED branch.
     */
    @Expose
    @SerializedName("applyState")
    private ApplyState applyState = ApplyState.AGREED;

    /**
     * Read from the JSON key isSuccess and returned by isAgree(); it is true when the key is
     * absent.
     */
    @Expose
    @SerializedName("isSuccess")
    private boolean isAllAgree = true;

    /**
     * Set by SpreadManageFragment.showItems before the adapter is built. While it is null,
     * bindView attaches no handler to the agree and delete views.
     */
    View.OnClickListener onClickListener;

    public SpreadManageItem() {
        super(ModeType.MONEY);
    }

    public long getUsetId() {
        return usetId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getSales() {
        return sales;
    }

    public boolean isAgree() {
        return isAllAgree;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_list_spread, parent, false);
    }

    public SpreadManageItem setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public static class ItemViewHolder extends ListItem.BaseViewHolder {
        @BindView(R.id.iv_logo)
        CircleImageView ivLogo;
        @BindView(R.id.tv_name)
        CommonTextView tvName;
        @BindView(R.id.tv_percent)
        CommonTextView tvPercent;
        @BindView(R.id.iv_menu)
        CommonImageView ivMenu;
        @BindView(R.id.item_spread)
        LinearLayout linearLayout;
        @BindView(R.id.agree)
        CommonTextView tvAgree;
        @BindView(R.id.sll_main)
        SwipeListLayout swipeListLayout;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.swipe_list_top)
        LinearLayout swipeTop;

        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        // The cast expects an ItemViewHolder under view_tag_viewholder. A null tag fails with
        // NullPointerException on the next line.
        final ItemViewHolder itemViewHolder = (ItemViewHolder) convertView.getTag(R.id.view_tag_viewholder);
        // A new listener is created on every bind, so a reused view always reports to the listener
        // for its current layout.
        itemViewHolder.swipeListLayout.setOnSwipeStatusListener(new SpreadManageFragment.SwipeStatusListener(itemViewHolder.swipeListLayout));
        itemViewHolder.tvName.setText(nickname);
        itemViewHolder.tvPercent.setText("推广销售 ￥" + StringUtil.formatMoney(sales));
        itemViewHolder.ivLogo.loadImageUrl(true, avatar, ImageType.AVATAR);
        // Both controls and swipeTop are reset to GONE before the state check, so a view reused
        // from another row does not keep that row's visibility.
        itemViewHolder.tvAgree.setVisibility(View.GONE);
        itemViewHolder.tvAgree.setTag(R.id.view_tag1,this);
        itemViewHolder.tvAgree.setOnClickListener(onClickListener);
        itemViewHolder.ivMenu.setVisibility(View.GONE);
        itemViewHolder.ivMenu.setTag(R.id.view_tag2,this);
        itemViewHolder.ivMenu.setTag(R.id.view_tag4,itemViewHolder);
        itemViewHolder.ivMenu.setOnClickListener(this);
        itemViewHolder.tvDelete.setTag(R.id.view_tag3,this);
        itemViewHolder.tvDelete.setOnClickListener(onClickListener);
        itemViewHolder.swipeTop.setVisibility(View.GONE);
        // For example, REJECTED or a null state shows only the agree button, while AGREED shows
        // the menu icon and the swipe top instead.
        if(applyState==ApplyState.AGREED){
            itemViewHolder.ivMenu.setVisibility(View.VISIBLE);
            itemViewHolder.swipeTop.setVisibility(View.VISIBLE);
        }else{
            itemViewHolder.tvAgree.setVisibility(View.VISIBLE);
        }
        itemViewHolder.linearLayout.setOnClickListener(this);
    }

    @Override
    public ListItem.BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    /**
     * Tapping the row body opens SpreadCommissionFragment with nickname and usetId. Tapping the
     * menu icon reads the holder from view_tag4 and opens its swipe layout, and the layout's
     * listener then closes any other recorded row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_spread:
                Bundle args = SpreadCommissionFragment.createArgs(nickname, usetId);
                BaseFragmentActivity.startFragment(v.getContext(), SpreadCommissionFragment.class,args);
                break;
            case R.id.iv_menu:
                SpreadManageItem.ItemViewHolder tag = (SpreadManageItem.ItemViewHolder) v.getTag(R.id.view_tag4);
                tag.swipeListLayout.setStatus(SwipeListLayout.Status.Open,true);
        }
    }
}
