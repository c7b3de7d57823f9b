/*
 * Looks up each of EnvelopesHolder's five view fields by id in a row view and assigns it, and
 * unbind clears them again. Utils.findRequiredViewAsType throws when a required view is missing or
 * has the wrong type, so the row layout must supply every id.
 */
package com.ralderia.merchant.android.redenvelopes;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class EnvelopesItem$EnvelopesHolder_ViewBinding implements Unbinder {
  private EnvelopesItem.EnvelopesHolder target;

  public EnvelopesItem$EnvelopesHolder_ViewBinding(EnvelopesItem.EnvelopesHolder target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CommonRoundImageView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", CommonTextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CommonTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", CommonTextView.class);
    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EnvelopesItem.EnvelopesHolder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.money = null;
    target.title = null;
    target.time = null;
    target.item = null;
  }
}
