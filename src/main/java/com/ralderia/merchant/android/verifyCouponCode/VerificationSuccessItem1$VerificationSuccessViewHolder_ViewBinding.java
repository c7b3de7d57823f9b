/*
 * Copies nine views from an inflated verification row onto the fields of a
 * VerificationSuccessViewHolder, looking each one up by id in the source view. Every lookup goes
 * through Utils.findRequiredViewAsType. It throws when the id is absent or the view has another
 * type, and its message names the field, so the layout and the holder's fields must stay in step.
 * unbind only drops the holder reference; the holder's fields keep their views.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class VerificationSuccessItem1$VerificationSuccessViewHolder_ViewBinding implements Unbinder {
    private VerificationSuccessItem1.VerificationSuccessViewHolder target;

    public VerificationSuccessItem1$VerificationSuccessViewHolder_ViewBinding(VerificationSuccessItem1.VerificationSuccessViewHolder target, View source) {
        this.target = target;

        // The item_content_top view is stored in relativeLayout, whose name differs from its id.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.item_content_top, "field 'relativeLayout'", RelativeLayout.class);
        target.userhead_img = Utils.findRequiredViewAsType(source, R.id.userhead_img, "field 'userhead_img'", CommonRoundImageView.class);
        target.stayuse_name = Utils.findRequiredViewAsType(source, R.id.stayuse_name, "field 'stayuse_name'", TextView.class);
        target.stayuse_state = Utils.findRequiredViewAsType(source, R.id.stayuse_state, "field 'stayuse_state'", TextView.class);
        target.stayuse_title = Utils.findRequiredViewAsType(source, R.id.stayuse_title, "field 'stayuse_title'", TextView.class);
        target.stayuse_number = Utils.findRequiredViewAsType(source, R.id.stayuse_number, "field 'stayuse_number'", TextView.class);
        target.stayuse_money = Utils.findRequiredViewAsType(source, R.id.stayuse_money, "field 'stayuse_money'", TextView.class);
        target.stayuse_details = Utils.findRequiredViewAsType(source, R.id.stayuse_details, "field 'stayuse_details'", TextView.class);
        // common_item is stored in item, the view that bindView gives the click handler.
        target.item=Utils.findRequiredViewAsType(source,R.id.common_item,"field 'item'",LinearLayout.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
