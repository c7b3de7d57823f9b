/*
 * Fills each ItemViewHolder field with the view that has the matching id under source, using the
 * same ids as the holder's @BindView annotations.
 */
package com.ralderia.merchant.android.spreadManage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.SwipeListLayout;

import butterknife.internal.Utils;

public class SpreadManageItem$ItemViewHolder_ViewBinding implements Unbinder {
    private SpreadManageItem.ItemViewHolder target;

    /**
     * Utils.findRequiredViewAsType throws when an id is missing or the view has a different type,
     * and names the field string in the message. A layout lacking any of these nine views
     * therefore fails at bind time rather than later with a null field.
     */
    public SpreadManageItem$ItemViewHolder_ViewBinding(SpreadManageItem.ItemViewHolder target, View source) {
        this.target = target;
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo,"field 'ivLogo'",CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source,R.id.tv_name,"field 'tvName'",CommonTextView.class);
        target.tvPercent= Utils.findRequiredViewAsType(source,R.id.tv_percent,"field 'tvPercent'",CommonTextView.class);
        target.ivMenu=Utils.findRequiredViewAsType(source,R.id.iv_menu,"field 'ivMenu'",CommonImageView.class);
        target.linearLayout=Utils.findRequiredViewAsType(source,R.id.item_spread,"field 'linearLayout'",LinearLayout.class);
        target.tvAgree=Utils.findRequiredViewAsType(source,R.id.agree,"field 'tvAgree'",CommonTextView.class);
        target.swipeListLayout=Utils.findRequiredViewAsType(source, R.id.sll_main,"field 'swipeListLayout'", SwipeListLayout.class);
        target.tvDelete=Utils.findRequiredViewAsType(source,R.id.tv_delete,"field 'tvDelete'", TextView.class);
        target.swipeTop=Utils.findRequiredViewAsType(source,R.id.swipe_list_top,"field 'swipeTop'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        target=null;
    }
}
