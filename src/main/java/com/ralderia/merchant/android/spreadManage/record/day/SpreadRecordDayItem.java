/*
 * Represents one customer row in the day list. Gson fills the avatar, nickname, sex, sales and
 * commission fields from JSON. The list adapter calls createView, createViewHolder and bindView to
 * inflate the row layout and fill it. bindView reads the holder from the view's tag, formats both
 * amounts with StringUtil.formatAmount and shows a coloured badge for sex values 1 and 2.
 */
package com.ralderia.merchant.android.spreadManage.record.day;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.adapter.ModeType;
import com.android.base.enums.ImageType;
import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;
import unnamed.StringUtil;

/**
 * 列表的Cell
 */
public class SpreadRecordDayItem extends ListItem implements Serializable {

    /**
     * Stays 3 when the JSON has no sex field, and that value hides the badge in bindView.
     */
    @Expose
    @SerializedName("sex")
    int sex = 3;//1是男2是女3保密

    @Expose
    @SerializedName("avatar")
    String avatar;

    @Expose
    @SerializedName("nickname")
    String nickname;

    /**
     * Filled from the JSON sales field; the day fragment sums it as the day's sales.
     */
    @Expose
    @SerializedName("sales")
    long historyCount;

    /**
     * Filled from the JSON commission field; the day fragment sums it as the day's commission.
     */
    @Expose
    @SerializedName("commission")
    long count;

    /**
     * Registers the row with the ListItem base under ModeType.GOODS.
     */
    protected SpreadRecordDayItem() {
        super(ModeType.GOODS);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false, so the parent's layout params apply while the caller does the
        // attaching.
        return inflater.inflate(R.layout.item_spread_day, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        super.bindView(context, inflater, view);
        // The cast expects the tag under view_tag_viewholder to hold an ItemViewHolder, the type
        // createViewHolder returns.
        ItemViewHolder vwh = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        vwh.avatarView.loadImageUrl(true, avatar, ImageType.AVATAR);
        vwh.nicknameView.setText(nickname);
        vwh.countView.setText(StringUtil.formatAmount(count));
        // Both amounts go through formatAmount; the appended empty string changes nothing.
        vwh.historyCountView.setText(StringUtil.formatAmount(historyCount) + "");

        // Case 3 hides the badge; cases 1 and 2 show it and set its background.
        switch (sex) {
            case 1:
                Drawable drawableBlue = context.getResources().getDrawable(R.drawable.circule_bg_blue);
                vwh.logoView.setBackground(drawableBlue);
                vwh.logoView.setVisibility(View.VISIBLE);
                break;
            case 2:
                Drawable drawablePink = context.getResources().getDrawable(R.drawable.circule_bg_right);
                vwh.logoView.setBackground(drawablePink);
                vwh.logoView.setVisibility(View.VISIBLE);
                break;
            case 3:
                vwh.logoView.setVisibility(View.GONE);
                break;
            // Any other value leaves the badge's visibility and background as the view already had
            // them.
            default:
                break;
        }
    }

    /**
     * Keeps the row's child views so bindView does not look them up again on each bind.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        CommonRoundImageView avatarView;//头像
        CommonTextView nicknameView;//昵称
        CommonTextView historyCountView;//销售额
        CommonTextView countView;//佣金
        CommonRoundImageView logoView;//性别标志

        @Override
        public void findViews(View itemView) {
            avatarView = itemView.findViewById(R.id.userImg);
            nicknameView = itemView.findViewById(R.id.customer_name);
            // Commission goes to customer_frequencynumber and sales to
            // customer_accumulationnumber.
            countView = itemView.findViewById(R.id.customer_frequencynumber);
            historyCountView = itemView.findViewById(R.id.customer_accumulationnumber);
            logoView = itemView.findViewById(R.id.logo);
        }
    }
}
