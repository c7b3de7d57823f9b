/*
 * Represents one day of promotion records, read from JSON as date, sales and commission, and shown
 * as one list row. setTimeToLong turns the date text into month and day timestamps. The list
 * fragment uses them to group days under months, and this row uses them for its label and for
 * opening the day detail screen on click. The row's views come from ItemViewHolderHead, found
 * through the view tag.
 */
package com.ralderia.merchant.android.spreadManage.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.spreadManage.record.day.SpreadRecordDayFragment;

import java.io.Serializable;

import unnamed.DateUtil2;
import unnamed.ListItem;
import unnamed.StringUtil;

public class SpreadRecordDayItem extends ListItem implements View.OnClickListener,Serializable{

    public SpreadRecordDayItem() {
        super(ModeType.STORE);
    }



    @Expose
    @SerializedName("commission")
    private long commission;

    @Expose
    @SerializedName("sales")
    private long sales;

    @Expose
    @SerializedName("date")
    private String time;

    /**
     * Not read from JSON; only setTimeToLong sets it, and it is the grouping key for month rows.
     */
    private long monthTime;

    private long monthAndDayTime;

    public long getMonthTime() {
        return monthTime;
    }
    public String getTime() {
        return time;
    }

    public long getCommission() {
        return commission;
    }

    public long getSales() {
        return sales;
    }

    /**
     * Must run after JSON parsing and before grouping or binding. A parse that throws is ignored,
     * leaving that time and any not yet set at their previous values, 0 for a new item.
     */
    public void setTimeToLong() {
        try {
            monthTime = DateUtil2.parseToMillis(time, "yyyy-MM");
            monthAndDayTime = DateUtil2.parseToMillis(time, "yyyy-MM-dd");
        } catch (Exception e) {

        }
    }

    /**
     * True unless setCanNext(false) is called; when false, clicks on the row do nothing.
     */
    private boolean isCanNext = true;

    public void setCanNext(boolean canNext){
        this.isCanNext = canNext;
    }

    public long getMonthAndDayTime() {
        return monthAndDayTime;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_receive_money, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
        // Expects the holder stored under this tag; an exception while formatting leaves the text
        // views as they were.
        ItemViewHolderHead viewHolder = (ItemViewHolderHead) convertView.getTag(R.id.view_tag_viewholder);

        try {

            viewHolder.tvMoney.setText(StringUtil.formatAmount(sales));
            viewHolder.tvCommission.setText(StringUtil.formatAmount(commission));
            viewHolder.tvTime.setText(DateUtil2.normalizeTime(monthAndDayTime, "MM月dd日"));
        } catch (Exception e) {}


        convertView.setOnClickListener(this);

    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolderHead();
    }

    @Override
    public void onClick(View v) {
        if(isCanNext){

            // The day detail screen receives the date as eight digits, year then month then day.
            String timeValue = DateUtil2.normalizeTime(monthAndDayTime, "yyyyMMdd");
            BaseFragmentActivity.startFragment(v.getContext(), SpreadRecordDayFragment.class, SpreadRecordDayFragment.createArgs(timeValue));

        }

    }

    public static class ItemViewHolderHead extends BaseViewHolder {


        @BindView(R.id.tv_time)
        CommonTextView tvTime;

        @BindView(R.id.tv_money)
        CommonTextView tvMoney;

        @BindView(R.id.tvyou_mian_bean)
        CommonTextView tvCommission;

        @Override
        public void findViews(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
