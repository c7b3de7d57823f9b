/*
 * Fills the time, money and bean text views of a ReceiveItem.ItemViewHolder from a day-row view,
 * looking each up by id.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class ReceiveItem$ItemViewHolder_ViewBinding implements Unbinder {
    private ReceiveItem.ItemViewHolder target;

    /**
     * A missing id or a wrong view type makes the lookup throw with the field name in its message.
     */
    public ReceiveItem$ItemViewHolder_ViewBinding(ReceiveItem.ItemViewHolder target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CommonTextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", CommonTextView.class);
        target.tvyouMianBean = Utils.findRequiredViewAsType(source, R.id.tvyou_mian_bean, "field 'tvyouMianBean'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Releases only the holder reference kept here. The holder's own fields are not cleared.
        target = null;
    }
}
