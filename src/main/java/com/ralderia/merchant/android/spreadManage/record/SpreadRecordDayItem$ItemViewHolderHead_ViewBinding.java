/*
 * Connects a day-row holder to its layout. The constructor finds the time, sales and commission
 * text views by id and stores them in the holder's fields, and unbind clears them again.
 */
package com.ralderia.merchant.android.spreadManage.record;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class SpreadRecordDayItem$ItemViewHolderHead_ViewBinding implements Unbinder {
  private SpreadRecordDayItem.ItemViewHolderHead target;

  public SpreadRecordDayItem$ItemViewHolderHead_ViewBinding(SpreadRecordDayItem.ItemViewHolderHead target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or is not a CommonTextView.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CommonTextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", CommonTextView.class);
    target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tvyou_mian_bean, "field 'tvCommission'", CommonTextView.class);
  }

  @Override
  public void unbind() {
    SpreadRecordDayItem.ItemViewHolderHead target = this.target;
    // A second unbind call fails here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvMoney = null;
    target.tvCommission = null;
  }
}
