/*
 * Represents one month in the promotion list: a header row showing the month and the summed sales
 * and commission of its days. The list fragment creates one per distinct monthTime, adds each day
 * to getDayItems and raises the totals through the setters. It then places the month row before
 * its sorted days.
 */
package com.ralderia.merchant.android.spreadManage.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtil2;
import unnamed.ListItem;
import unnamed.StringUtil;

public class SpreadRecordMonthItem extends ListItem{


    /**
     * Both start at 0; the fragment adds each day's amounts to them.
     */
    private long commission;
    private long sales;
    /**
     * The list is returned directly, so callers add days to it in place.
     */
    private List<SpreadRecordDayItem> dayItems = new ArrayList<>();

    private long monthTime;

    public SpreadRecordMonthItem(long monthTime) {
        // Uses a different ModeType from the day rows, which pass STORE.
        super(ModeType.GOODS);
        this.monthTime = monthTime;
    }

    public long getMonthTime() {
        return monthTime;
    }

    public long getCommission() {
        return commission;
    }

    public long getSales() {
        return sales;
    }

    public void setCommission(long commission) {
        this.commission = commission;
    }

    public void setSales(long sales) {
        this.sales = sales;
    }


    public List<SpreadRecordDayItem> getDayItems(){
        return dayItems;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.item_receive_money_head, parent,false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View convertView) {
            ItemViewHolderHead viewHolder = (ItemViewHolderHead) convertView.getTag(R.id.view_tag_viewholder);

            try {
              // Shows both totals in one line; an exception while formatting is swallowed and
              // leaves the old text.
              viewHolder.tvNum.setText("销售 "+ StringUtil.formatAmount(sales)+" 元  佣金 "+StringUtil.formatAmount(commission)+" 元");

                viewHolder.tvTime.setText(DateUtil2.normalizeTime(monthTime, "yyyy年MM月"));

            } catch (Exception e) {
            }

    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new ItemViewHolderHead();
    }


    public static class ItemViewHolderHead extends BaseViewHolder {


        @BindView(R.id.tv_time)
        CommonTextView tvTime;

        @BindView(R.id.tv_num)
        CommonTextView tvNum;

        @BindView(R.id.title1)
        CommonTextView tvTitle;

        @BindView(R.id.title2)
        CommonTextView tvTitle2;



        @Override
        public void findViews(View root) {
            // The titles can only be set after bind has filled the fields.
            ButterKnife.bind(this, root);
            tvTitle.setText("销售");
            tvTitle2.setText("佣金");
        }

    }
}
