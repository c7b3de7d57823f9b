/*
 * Binds the six views of one like-list row into a FablouListManage.ItemViewHolder. The constructor
 * finds each view in source by its resource id, casts it to the field's type and assigns it to the
 * matching holder field. unbind later drops the reference to the holder. The quoted field name
 * passed with each lookup appears in the error Butter Knife raises when a view is missing or has
 * the wrong type.
 */
package com.ralderia.merchant.android.notice;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class FablouListManage$ItemViewHolder_ViewBinding implements Unbinder {
    private FablouListManage.ItemViewHolder target;

    /**
     * Every lookup is required, so a row layout that lacks one of these ids fails here instead of
     * leaving a holder field null.
     */
    public FablouListManage$ItemViewHolder_ViewBinding(FablouListManage.ItemViewHolder target, View source) {
        this.target = target;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", CommonTextView.class);
        target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", CommonTextView.class);
        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.iv_menu, "field 'ivMenu'", CommonImageView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_spread, "field 'linearLayout'", LinearLayout.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CommonTextView.class);
    }

    @Override
    public void unbind() {
        // Only this binding's reference to the holder is cleared; the view fields already written
        // into the holder keep their values.
        target = null;
    }
}
