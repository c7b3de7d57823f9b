/*
 * Fills each view field of CompletedHotelItem.ItemViewHolder from an inflated row, looking each
 * one up by id and expected type. A view that is missing, or of the wrong type, fails during
 * binding and names the field involved. unbind sets the fields back to null and throws
 * IllegalStateException if it is called a second time.
 */
package com.ralderia.merchant.android.orderHotel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class CompletedHotelItem$ItemViewHolder_ViewBinding implements Unbinder
{
  /**
   * Holder being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private CompletedHotelItem.ItemViewHolder target;
  
  public CompletedHotelItem$ItemViewHolder_ViewBinding(CompletedHotelItem.ItemViewHolder target, View source)
  {
    this.target = target;
    target.nameCode = Utils.findRequiredViewAsType(source, R.id.consum_name, "field 'nameCode'", CommonTextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.consum_state, "field 'state'", CommonTextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.consum_img, "field 'img'", CommonRoundImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.consum_title, "field 'title'", CommonTextView.class);
    target.contents = Utils.findRequiredViewAsType(source, R.id.consum_content, "field 'contents'", CommonTextView.class);
    target.rooms = Utils.findRequiredViewAsType(source, R.id.consum_room, "field 'rooms'", CommonTextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.common_item, "field 'item'", LinearLayout.class);
  }
  
  public void unbind()
  {
    CompletedHotelItem.ItemViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared first, so a second call reaches the null check above and throws.
    this.target = null;
    target.nameCode = null;
    target.state = null;
    target.img = null;
    target.title = null;
    target.contents = null;
    target.rooms = null;
    target.item = null;
  }
}
