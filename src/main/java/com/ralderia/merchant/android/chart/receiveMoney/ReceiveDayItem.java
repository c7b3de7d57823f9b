/*
 * One row of a single day's receipt list, read by Gson from the day-detail response. It shows
 * name, time, count, real amount and a bean amount through a holder whose five text views are
 * bound by ButterKnife. The row is inflated in createView, the holder comes from createViewHolder,
 * and bindView fills the holder found in the view's tag.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import java.io.Serializable;

import unnamed.ListItem;
import unnamed.StringUtil;

public class ReceiveDayItem extends ListItem implements Serializable {
    @Expose
    @SerializedName("name")
    String name;

    @Expose
    @SerializedName("time")
    String time;

    @Expose
    @SerializedName("count")
    String count;

    @Expose
    @SerializedName("amountReal")
    String amountReal;

    @Expose
    @SerializedName("amountYMBean")
    String amountYMBean;

    /**
     * No-argument constructor that Gson can use. Every row therefore gets the ADDRESS mode type.
     */
    protected ReceiveDayItem() {
        super(ModeType.ADDRESS);
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_receive_money_day, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        // Expects the holder from createViewHolder to be stored under view_tag_viewholder already.
        // Otherwise holder is null and the next line throws.
        ItemViewHolder holder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.tvName.setText(name);
        holder.tvTime.setText(time);
        // String concatenation: a count of "3" shows as "*3", and a missing count shows as
        // "*null".
        holder.tvCount.setText("*" + count);
        // Both amounts go through StringUtil.formatMoney. Only the real amount gets the yuan sign.
        holder.tvMoney.setText("￥" + StringUtil.formatMoney(amountReal));
        holder.tvyouMianBean.setText(""+ StringUtil.formatMoney(amountYMBean));
        // Stores this item on the view so that code holding only the view can reach the row's
        // data.
        view.setTag(R.id.view_tag, this);
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolder();
    }

    public static class ItemViewHolder extends ListItem.BaseViewHolder {
        @BindView(R.id.tv_name)
        CommonTextView tvName;

        @BindView(R.id.tv_time)
        CommonTextView tvTime;

        @BindView(R.id.tv_count)
        CommonTextView tvCount;

        @BindView(R.id.tv_money)
        CommonTextView tvMoney;

        @BindView(R.id.tvyou_mian_bean)
        CommonTextView tvyouMianBean;

        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
