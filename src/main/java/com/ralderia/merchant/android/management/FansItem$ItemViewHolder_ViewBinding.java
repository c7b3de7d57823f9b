/*
 * Butter Knife binding for FansItem.ItemViewHolder. The constructor finds the image, name and
 * content views by id and assigns them; a missing or mistyped view throws. unbind clears them, and
 * calling it a second time throws.
 */
package com.ralderia.merchant.android.management;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class FansItem$ItemViewHolder_ViewBinding implements Unbinder {
  private FansItem.ItemViewHolder target;

  public FansItem$ItemViewHolder_ViewBinding(FansItem.ItemViewHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.fans_img, "field 'img'", CommonRoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.fans_name, "field 'name'", CommonTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.fans_content, "field 'content'", CommonTextView.class);
  }

  @Override public void unbind() {
    FansItem.ItemViewHolder target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.name = null;
    target.content = null;
  }
}
