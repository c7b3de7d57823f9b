/*
 * Binds the nine view fields of VerificationSuccessItem's view holder to views in an inflated row
 * by resource id, and clears them again on unbind. The constructor runs when the holder's
 * findViews calls ButterKnife.bind. Each lookup throws an exception naming the field if its id is
 * missing from the row or the view has a different type.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class VerificationSuccessItem$VerificationSuccessViewHolder_ViewBinding implements Unbinder {
  private VerificationSuccessItem.VerificationSuccessViewHolder target;

  public VerificationSuccessItem$VerificationSuccessViewHolder_ViewBinding(
      VerificationSuccessItem.VerificationSuccessViewHolder target, View source) {
    this.target = target;

    // relativeLayout comes from item_content_top and item from common_item; the other fields use
    // ids with the same names. The quoted string is used only in the error message.
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.item_content_top, "field 'relativeLayout'", RelativeLayout.class);
    target.userhead_img = Utils.findRequiredViewAsType(source, R.id.userhead_img, "field 'userhead_img'", CommonRoundImageView.class);
    target.stayuse_name = Utils.findRequiredViewAsType(source, R.id.stayuse_name, "field 'stayuse_name'", TextView.class);
    target.stayuse_state = Utils.findRequiredViewAsType(source, R.id.stayuse_state, "field 'stayuse_state'", TextView.class);
    target.stayuse_title = Utils.findRequiredViewAsType(source, R.id.stayuse_title, "field 'stayuse_title'", TextView.class);
    target.stayuse_number = Utils.findRequiredViewAsType(source, R.id.stayuse_number, "field 'stayuse_number'", TextView.class);
    target.stayuse_money = Utils.findRequiredViewAsType(source, R.id.stayuse_money, "field 'stayuse_money'", TextView.class);
    target.stayuse_details = Utils.findRequiredViewAsType(source, R.id.stayuse_details, "field 'stayuse_details'", TextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.common_item, "field 'item'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VerificationSuccessItem.VerificationSuccessViewHolder target = this.target;
    // A second unbind throws, because target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resetting each field to null frees the row's views even while the holder object is still
    // referenced.
    target.relativeLayout = null;
    target.userhead_img = null;
    target.stayuse_name = null;
    target.stayuse_state = null;
    target.stayuse_title = null;
    target.stayuse_number = null;
    target.stayuse_money = null;
    target.stayuse_details = null;
    target.item = null;
  }
}
