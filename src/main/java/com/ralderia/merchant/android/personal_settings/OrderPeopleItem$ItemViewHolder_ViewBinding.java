/*
 * Binds and unbinds the picture view of OrderPeopleItem's view holder: the constructor assigns
 * ivPic from the row layout, and unbind clears it.
 */
package com.ralderia.merchant.android.personal_settings;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class OrderPeopleItem$ItemViewHolder_ViewBinding implements Unbinder {
  private OrderPeopleItem.ItemViewHolder target;

  public OrderPeopleItem$ItemViewHolder_ViewBinding(OrderPeopleItem.ItemViewHolder target,
      View source) {
    this.target = target;

    target.ivPic = Utils.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", CommonRoundImageView.class);
  }

  @Override
  public void unbind() {
    OrderPeopleItem.ItemViewHolder target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPic = null;
  }
}
