/*
 * Wires the views of YDListItemModel.ItemViewHolder to a row layout for ButterKnife. The
 * constructor looks up each required view by id in source and casts it to the field's type;
 * ButterKnife throws if a view is missing and names the field in the message. unbind clears every
 * field and the stored target.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class YDListItemModel$ItemViewHolder_ViewBinding implements Unbinder {
  private YDListItemModel.ItemViewHolder target;

  public YDListItemModel$ItemViewHolder_ViewBinding(YDListItemModel.ItemViewHolder target,
      View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", CommonTextView.class);
    target.jlTime = Utils.findRequiredViewAsType(source, R.id.jl_time, "field 'jlTime'", CommonTextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", CommonTextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_spread, "field 'linearLayout'", LinearLayout.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", CommonTextView.class);
    target.lin_addrules = Utils.findRequiredViewAsType(source, R.id.lin_addrules, "field 'lin_addrules'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    YDListItemModel.ItemViewHolder target = this.target;
    // A null target marks a binding that was already released, so unbind may run at most once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.typeName = null;
    target.jlTime = null;
    target.price = null;
    target.linearLayout = null;
    target.orderType = null;
    target.lin_addrules = null;
  }
}
