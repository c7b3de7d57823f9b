/*
 * Butter Knife binding for ExerciseItem.ItemViewHolder. The constructor finds each view by id in
 * the row view and stores it in the holder's matching field; findRequiredViewAsType throws if a
 * view is missing or has another type. unbind clears those fields once and then refuses a second
 * call.
 */
package com.ralderia.merchant.android.management;

import android.view.View;

import butterknife.Unbinder;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class ExerciseItem$ItemViewHolder_ViewBinding implements Unbinder {
  private ExerciseItem.ItemViewHolder target;

  public ExerciseItem$ItemViewHolder_ViewBinding(ExerciseItem.ItemViewHolder target, View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.title_time, "field 'time'", CommonTextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'img'", CommonImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'content'", CommonTextView.class);
    target.read = Utils.findRequiredViewAsType(source, R.id.text_read, "field 'read'", CommonTextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.text_comment, "field 'comment'", CommonTextView.class);
    target.fabulous = Utils.findRequiredViewAsType(source, R.id.text_fabulous, "field 'fabulous'", CommonTextView.class);
  }

  @Override public void unbind() {
    ExerciseItem.ItemViewHolder target = this.target;
    // A second unbind, after target has been set to null, throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.img = null;
    target.content = null;
    target.read = null;
    target.comment = null;
    target.fabulous = null;
  }
}
