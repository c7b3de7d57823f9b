/*
 * Binds and releases the name and state text views of an order header's ItemViewHolder. The
 * constructor looks up stayuse_name and stayuse_state in source and throws if either is missing or
 * is not a CommonTextView. unbind clears both fields and the target, and calling it twice throws
 * IllegalStateException.
 */
package com.ralderia.merchant.android.orderRetailers;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class CompletedRetailerItem$ItemViewHolder_ViewBinding implements Unbinder {
  private CompletedRetailerItem.ItemViewHolder target;

  public CompletedRetailerItem$ItemViewHolder_ViewBinding(CompletedRetailerItem.ItemViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.stayuse_name, "field 'name'", CommonTextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.stayuse_state, "field 'state'", CommonTextView.class);
  }

  @Override
  public void unbind() {
    CompletedRetailerItem.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.state = null;
  }
}
