/*
 * Connects a month-row holder to its layout. The constructor looks up the time, summary and two
 * title text views by id into the holder's fields, and unbind sets them back to null.
 */
package com.ralderia.merchant.android.spreadManage.record;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class SpreadRecordMonthItem$ItemViewHolderHead_ViewBinding implements Unbinder {
  private SpreadRecordMonthItem.ItemViewHolderHead target;

  public SpreadRecordMonthItem$ItemViewHolderHead_ViewBinding(SpreadRecordMonthItem.ItemViewHolderHead target,
      View source) {
    this.target = target;

    // A missing view, or one that is not a CommonTextView, makes the lookup throw.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", CommonTextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", CommonTextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title1, "field 'tvTitle'", CommonTextView.class);
    target.tvTitle2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'tvTitle2'", CommonTextView.class);
  }

  @Override
  public void unbind() {
    SpreadRecordMonthItem.ItemViewHolderHead target = this.target;
    // Unbinding twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvNum = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
  }
}
