/*
 * Binds each view field of an OrderHotelWholeItem.ItemViewHolder to its view in an inflated row
 * and sets those fields back to null on unbind, following the ButterKnife generated-binding
 * pattern. The constructor must run before the holder's fields are read, and unbind may run only
 * once per binding.
 */
package com.ralderia.merchant.android.orderHotel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class OrderHotelWholeItem$ItemViewHolder_ViewBinding implements Unbinder {
  private OrderHotelWholeItem.ItemViewHolder holder;

  public OrderHotelWholeItem$ItemViewHolder_ViewBinding(OrderHotelWholeItem.ItemViewHolder holder, View source) {
    this.holder = holder;

    // Utils.findRequiredViewAsType throws if the id is absent from source or the view is not of
    // the given class; the quoted field name only goes into that error message.
    holder.code = Utils.findRequiredViewAsType(source, R.id.consum_code,
        "field 'code'", CommonTextView.class);
    holder.stateText = Utils.findRequiredViewAsType(source, R.id.consum_stateText,
        "field 'stateText'", CommonTextView.class);
    holder.imgText = Utils.findRequiredViewAsType(source, R.id.consum_imgText,
        "field 'imgText'", CommonRoundImageView.class);
    holder.titleText = Utils.findRequiredViewAsType(source, R.id.consum_titleText,
        "field 'titleText'", CommonTextView.class);
    holder.contentText = Utils.findRequiredViewAsType(source, R.id.contentText,
        "field 'contentText'", CommonTextView.class);
    holder.roomSize = Utils.findRequiredViewAsType(source, R.id.roomSize,
        "field 'roomSize'", CommonTextView.class);
    holder.btn = Utils.findRequiredViewAsType(source, R.id.consum_btn, "field 'btn'",
        CommonTextView.class);
    holder.details = Utils.findRequiredViewAsType(source, R.id.consum_details,
        "field 'details'", CommonTextView.class);
    holder.item = Utils.findRequiredViewAsType(source, R.id.common_lin, "field 'item'",
        LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderHotelWholeItem.ItemViewHolder holder = this.holder;
    // A second unbind finds holder already null and throws rather than clearing silently.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // holder reachable.
    this.holder = null;

    holder.code = null;
    holder.stateText = null;
    holder.imgText = null;
    holder.titleText = null;
    holder.contentText = null;
    holder.roomSize = null;
    holder.btn = null;
    holder.details = null;
    holder.item = null;
  }
}
