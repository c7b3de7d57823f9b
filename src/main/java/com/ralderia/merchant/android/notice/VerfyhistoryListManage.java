package com.ralderia.merchant.android.notice;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.adapter.ModeType;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralderia.merchant.android.R;

import unnamed.DateUtil;
import unnamed.ListItem;
import unnamed.StringUtil;

/**
 * One entry of the coupon-code check history (GET /merchant/order/codeCheckHistory), shown as a
 * row with the order name, the amount and the check time.
 */
public class VerfyhistoryListManage extends ListItem {

    /** The verified order's id. */
    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("orderName")
    private String orderName;

    /** Amount in cents. */
    @Expose
    @SerializedName("payment")
    private long payment;

    /** Epoch milliseconds. */
    @Expose
    @SerializedName("createTime")
    private long createTime;

    public VerfyhistoryListManage() {
        super(ModeType.GOODS);
    }

    public String getId() {
        return id;
    }

    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup parent) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        row.setBackgroundColor(Color.WHITE);
        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        TextView name = createText(context, 15, Color.BLACK);
        top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(createText(context, 15, Color.BLACK));
        row.addView(top);
        row.addView(createText(context, 12, Color.GRAY));
        return row;
    }

    @Override
    public BaseViewHolder createViewHolder() {
        return new HistoryViewHolder();
    }

    @Override
    public void bindView(Context context, LayoutInflater inflater, View view) {
        HistoryViewHolder holder = (HistoryViewHolder) view.getTag(R.id.view_tag_viewholder);
        holder.name.setText(orderName);
        holder.amount.setText("¥" + StringUtil.formatMoney(payment));
        holder.time.setText("核销时间 " + DateUtil.formatDateTimeMillis(createTime));
    }

    private static TextView createText(Context context, int sizeSp, int color) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        text.setTextColor(color);
        text.setSingleLine(true);
        return text;
    }

    public static class HistoryViewHolder extends BaseViewHolder {
        TextView name;
        TextView amount;
        TextView time;

        @Override
        public void findViews(View itemView) {
            ViewGroup row = (ViewGroup) itemView;
            ViewGroup top = (ViewGroup) row.getChildAt(0);
            name = (TextView) top.getChildAt(0);
            amount = (TextView) top.getChildAt(1);
            time = (TextView) row.getChildAt(1);
        }
    }
}
