/*
 * Links the five view fields of an EnvelopesReceivViewHolder to the views of one row by resource
 * id, and clears those links again. The constructor finds each view with ButterKnife's
 * findRequiredViewAsType, which fails if a view is missing or has the wrong type. unbind sets each
 * field and the stored target to null, so a second call throws IllegalStateException.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class EnvelopesReceivItem$EnvelopesReceivViewHolder_ViewBinding implements Unbinder {
  private EnvelopesReceivItem.EnvelopesReceivViewHolder target;

  public EnvelopesReceivItem$EnvelopesReceivViewHolder_ViewBinding(
      EnvelopesReceivItem.EnvelopesReceivViewHolder target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CommonRoundImageView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", CommonTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", CommonTextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EnvelopesReceivItem.EnvelopesReceivViewHolder target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.money = null;
    target.title = null;
    target.time = null;
    target.item = null;
  }
}
