/*
 * A list entry with two shapes, chosen by constructor. The ADDRESS type is a day row with date,
 * amount and bean value; the GOODS type is a month header with totals. createView,
 * createViewHolder and bindView all branch on getType, so the layout, the holder class and the
 * binding always match. Tapping a day row opens ReceiveMoneyDayDetailFragment with that day's
 * date, store and amounts.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.base.adapter.ModeType;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import unnamed.DateFormatUtil;
import unnamed.ListItem;
import unnamed.StringUtil;

public class ReceiveItem extends ListItem implements View.OnClickListener{
    /**
     * Header-only fields, set by the GOODS constructor and left null on day rows.
     */
    String title;
    String amount;
    String ymBean;
    long storeId;
    View.OnClickListener headClickListener;

    /**
     * Day-row fields, set by the ADDRESS constructor. yearMonth and dayTime are later joined into
     * the date passed to the detail screen.
     */
    private String yearMonth;

    String dayTime;
    String amountDay;
    String ymBeanDay;

    /**
     * Day-row constructor. storeId is kept only to be forwarded to the detail fragment in onClick.
     */
    public ReceiveItem(String month, String day, String amountDay, String ymBeanDay,long storeId) {
        super(ModeType.ADDRESS);
        yearMonth = month;
        dayTime = day;
        this.amountDay = amountDay;
        this.ymBeanDay = ymBeanDay;
        this.storeId = storeId;
    }
    /**
     * Month-header constructor. The listener is attached to the header's time text in bindView.
     */
    public ReceiveItem(String title,String amount,String bean,long storeId,View.OnClickListener headClickListener){
        super(ModeType.GOODS);
        this.title = title;
        this.amount = amount;
        this.ymBean = bean;
        this.storeId = storeId;
        this.headClickListener = headClickListener;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        // Inflates the day-row layout for ADDRESS and the header layout for every other type.
        return getType().equals(ModeType.ADDRESS) ? inflater.inflate(R.layout.item_receive_money, parent, false) : inflater.inflate(R.layout.item_receive_money_head, parent, false);
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        if (getType().equals(ModeType.ADDRESS)) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag(R.id.view_tag_viewholder);
            holder.tvTime.setText(dayTime);
            holder.tvMoney.setText("￥" + StringUtil.formatMoney(amountDay));
            // Unlike amountDay, the bean value is shown as received, with no money formatting.
            holder.tvyouMianBean.setText(""+ ymBeanDay);
            // Only day rows become clickable. Header items never register this item as a listener,
            // so onClick runs only for ADDRESS items.
            view.setOnClickListener(this);
            view.setTag(R.id.view_tag, this);
        } else {
            ItemViewHolderHead holder = (ItemViewHolderHead) view.getTag(R.id.view_tag_viewholder);
            holder.tvTime.setText(title);
            // For example, amount "1500" and bean "20" give "实收款￥" followed by the formatted 1500,
            // then " 优免豆￥20".
            holder.tvNum.setText("实收款￥" + StringUtil.formatMoney(amount)+" 优免豆￥"+ymBean);
            // Only the time text responds to taps, not the whole header view.
            holder.tvTime.setOnClickListener(headClickListener);
        }
    }

    @Override
    public BaseViewHolder createViewHolder() {
        // This must pick the same type as createView, or the casts in bindView fail.
        if (getType().equals(ModeType.ADDRESS)) {
            return new ItemViewHolder();
        }else {
            return new ItemViewHolderHead();
        }
    }

    @Override
    public void onClick(View v) {
        // joinAfterMonth combines the stored yearMonth and dayTime into the date string for the
        // detail fragment. The amounts are forwarded as they are, so the detail header repeats
        // this row's figures.
        BaseFragmentActivity.startFragment(v.getContext(), ReceiveMoneyDayDetailFragment.class, ReceiveMoneyDayDetailFragment.newArguments(
                DateFormatUtil.joinAfterMonth(yearMonth,dayTime), storeId, amountDay, ymBeanDay));
    }

    public static class ItemViewHolderHead extends ListItem.BaseViewHolder {
        @BindView(R.id.tv_time)
        CommonTextView tvTime;
        @BindView(R.id.tv_num)
        CommonTextView tvNum;
        @BindView(R.id.item_receive_money_head)
        LinearLayout linearLayout;
        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class ItemViewHolder extends ListItem.BaseViewHolder {
        @BindView(R.id.tv_time)
        CommonTextView tvTime;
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
