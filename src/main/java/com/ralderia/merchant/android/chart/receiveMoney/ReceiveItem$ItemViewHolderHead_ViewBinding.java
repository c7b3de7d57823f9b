/*
 * Fills the header holder of ReceiveItem: two text views and the header LinearLayout, each looked
 * up by id from the header view.
 */
package com.ralderia.merchant.android.chart.receiveMoney;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class ReceiveItem$ItemViewHolderHead_ViewBinding implements Unbinder {
    private ReceiveItem.ItemViewHolderHead target;

    /**
     * Each lookup throws, naming the field, when the id is missing from the view or the view is of
     * another type.
     */
    public ReceiveItem$ItemViewHolderHead_ViewBinding(ReceiveItem.ItemViewHolderHead target, View source) {
        this.target = target;

        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CommonTextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", CommonTextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_receive_money_head, "field 'linearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Only clears this binder's holder reference. tvTime, tvNum and linearLayout remain
        // assigned.
        target = null;
    }
}
