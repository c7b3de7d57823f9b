/*
 * Holds one like record parsed from JSON by Gson and draws it as a list row. createView inflates
 * the row layout and createViewHolder supplies an ItemViewHolder. bindView reads that holder back
 * from the row's view_tag_viewholder tag and fills it with the nickname, like time and avatar. The
 * item is its own click listener for the menu icon and passes those clicks on to the listener
 * given to setOnClickListener; until one is set, menu clicks do nothing.
 */
package com.ralderia.merchant.android.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;

public class FablouListManage extends ListItem implements View.OnClickListener, Serializable {
    @SerializedName("member_id")
    @Expose
    String member_id;
    @SerializedName("nickname")
    @Expose
    String nickname;
    @SerializedName("avatar")
    @Expose
    String avatar;
    @SerializedName("state")
    @Expose
    String state;
    @SerializedName("activity_id")
    @Expose
    String activity_id;
    @SerializedName("like_time")
    @Expose
    String like_time;

    /**
     * Receives menu-icon clicks from onClick; while null, those clicks are dropped.
     */
    View.OnClickListener onClickListener;

    public FablouListManage() {
        super(ModeType.GOODS);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the row gets parent's layout params but is not added to parent
        // here.
        return inflater.inflate(R.layout.item_spread, parent, false);
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public FablouListManage setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // The row must already carry an ItemViewHolder under this tag; every line below
        // dereferences it.
        ItemViewHolder holder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.agree.setVisibility(View.GONE);
        // The nickname is joined to the fixed suffix as is, so a missing nickname shows as the
        // text null.
        holder.tvName.setText(nickname + "  赞了你");
        holder.tvPercent.setText(like_time);
        holder.ivLogo.loadImageUrl(true, avatar);
        // The record is stored on the icon so a listener that only receives the view can get back
        // to this item.
        holder.ivMenu.setTag(R.id.view_tag, this);
        holder.ivMenu.setOnClickListener(this);
        holder.ivMenu.setImageDrawable(context.getResources().getDrawable(R.drawable.common_icon_fabulous));
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public void onClick(View v) {
        // A click on the row container id is matched but does nothing; only the menu icon id
        // reaches onClickListener.
        int id = v.getId();
        if (id == R.id.item_spread) {

        } else if (id == R.id.iv_menu) {
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }

        }
    }

    /**
     * Fields are filled by ButterKnife.bind in findViews, through the generated binding class,
     * using the same ids as the row layout.
     */
    public static class ItemViewHolder extends BaseViewHolder {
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
        CommonTextView agree;

        @Override
        public void findViews(View itemView) {
            ButterKnife.bind(this, itemView);
        }


    }
}
