package com.ralderia.merchant.android.spreadManage.record;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import unnamed.ButterKnifeHelper;

/**
 * Binds the four text views of a month header. tvTitle and tvTitle2 come from the ids title1 and
 * title2.
 */
public class SpreadRecordMonthItem$ItemViewHolderHead_ViewBinding implements Unbinder {
  private SpreadRecordMonthItem.ItemViewHolderHead target;

  public SpreadRecordMonthItem$ItemViewHolderHead_ViewBinding(SpreadRecordMonthItem.ItemViewHolderHead target,
      View source) {
    this.target = target;

    target.tvTime = ButterKnifeHelper.findRequiredView(source, R.id.tv_time, "field 'tvTime'", CommonTextView.class);
    target.tvNum = ButterKnifeHelper.findRequiredView(source, R.id.tv_num, "field 'tvNum'", CommonTextView.class);
    target.tvTitle = ButterKnifeHelper.findRequiredView(source, R.id.title1, "field 'tvTitle'", CommonTextView.class);
    target.tvTitle2 = ButterKnifeHelper.findRequiredView(source, R.id.title2, "field 'tvTitle2'", CommonTextView.class);
  }

  @Override
  public void unbind() {
    SpreadRecordMonthItem.ItemViewHolderHead target = this.target;
    // Unbinding is allowed only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvNum = null;
    target.tvTitle = null;
    target.tvTitle2 = null;
  }
}
