/*
 * Binds an ItemViewHolder's five fields to the views of a row by id, and clears them again on
 * unbind. ButterKnife.bind in ItemViewHolder.findViews reaches this class by its name.
 * findRequiredViewAsType throws if an id is missing from the row or its view has another type.
 */
package com.ralderia.merchant.android.notice;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class SystemNoticeItem$ItemViewHolder_ViewBinding implements Unbinder {
  private SystemNoticeItem.ItemViewHolder target;

  public SystemNoticeItem$ItemViewHolder_ViewBinding(SystemNoticeItem.ItemViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.system_title, "field 'title'", CommonTextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.text_img, "field 'img'", CommonTextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.system_content, "field 'content'", CommonTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'time'", CommonTextView.class);
    target.relative = Utils.findRequiredViewAsType(source, R.id.system_relative, "field 'relative'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SystemNoticeItem.ItemViewHolder target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.img = null;
    target.content = null;
    target.time = null;
    target.relative = null;
  }
}
