/*
 * Fills the five CommonTextView fields of a ReceiveDayItem.ItemViewHolder from a row view, looking
 * each one up by id.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class ReceiveDayItem$ItemViewHolder_ViewBinding implements Unbinder {
    private ReceiveDayItem.ItemViewHolder target;

    /**
     * Each lookup fails with an exception naming the field if the row layout lacks that id or
     * holds a view of another type. Binding therefore either succeeds completely or stops at the
     * first missing view.
     */
    public ReceiveDayItem$ItemViewHolder_ViewBinding(ReceiveDayItem.ItemViewHolder target, View source) {
        this.target = target;

        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", CommonTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CommonTextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", CommonTextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", CommonTextView.class);
        target.tvyouMianBean = Utils.findRequiredViewAsType(source, R.id.tvyou_mian_bean, "field 'tvyouMianBean'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Drops only this binder's reference to the holder. The view fields already assigned on
        // the holder stay set.
        target = null;
    }
}
