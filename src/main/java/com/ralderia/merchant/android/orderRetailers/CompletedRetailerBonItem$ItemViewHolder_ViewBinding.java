/*
 * Binds the six views of a detail row's ItemViewHolder from an inflated layout and releases them
 * again. The constructor looks up each id in source and casts it to the field's type.
 * findRequiredViewAsType throws when an id is missing or the view has the wrong type, so the
 * layout must contain all six. unbind nulls every field and the target, and a second call throws
 * IllegalStateException.
 */
package com.ralderia.merchant.android.orderRetailers;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class CompletedRetailerBonItem$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private CompletedRetailerBonItem.ItemViewHolder target;

  public CompletedRetailerBonItem$ItemViewHolder_ViewBinding(CompletedRetailerBonItem.ItemViewHolder target,
      View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.userhead_img, "field 'img'", CommonRoundImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.stayuse_title, "field 'title'", CommonTextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.stayuse_number, "field 'number'", CommonTextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.stayuse_money, "field 'money'", CommonTextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.stayuse_details, "field 'details'", CommonTextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.retaile_lin, "field 'item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CompletedRetailerBonItem.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.number = null;
    target.money = null;
    target.details = null;
    target.item = null;
  }
}
