/*
 * Assigns each view field of ConfirmHotelItem.ItemViewHolder from an inflated row by looking it up
 * by id and expected type. A missing view, or one of the wrong type, fails during binding with the
 * field named in the message. unbind sets every field back to null and throws
 * IllegalStateException on a second call. The layout must contain all nine ids, including
 * consum_btn, consum_details and common_lin.
 */
package com.ralderia.merchant.android.orderHotel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class ConfirmHotelItem$ItemViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder being bound; unbind sets this to null, which is how it detects a repeated call.
   */
  private ConfirmHotelItem.ItemViewHolder target;
  
  public ConfirmHotelItem$ItemViewHolder_ViewBinding(ConfirmHotelItem.ItemViewHolder target, View source)
  {
    this.target = target;
    target.code = Utils.findRequiredViewAsType(source, R.id.consum_code, "field 'code'", CommonTextView.class);
    target.stateText = Utils.findRequiredViewAsType(source, R.id.consum_stateText, "field 'stateText'", CommonTextView.class);
    target.imgText = Utils.findRequiredViewAsType(source, R.id.consum_imgText, "field 'imgText'", CommonRoundImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.consum_titleText, "field 'titleText'", CommonTextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.contentText, "field 'contentText'", CommonTextView.class);
    target.roomSize = Utils.findRequiredViewAsType(source, R.id.roomSize, "field 'roomSize'", CommonTextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.consum_btn, "field 'btn'", CommonTextView.class);
    // consum_details is bound here only so bindView can hide it for pending orders.
    target.details = Utils.findRequiredViewAsType(source, R.id.consum_details, "field 'details'", CommonTextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.common_lin, "field 'item'", LinearLayout.class);
  }
  
  public void unbind()
  {
    ConfirmHotelItem.ItemViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so a second unbind hits the null check and
    // throws.
    this.target = null;
    target.code = null;
    target.stateText = null;
    target.imgText = null;
    target.titleText = null;
    target.contentText = null;
    target.roomSize = null;
    target.btn = null;
    target.details = null;
    target.item = null;
  }
}
