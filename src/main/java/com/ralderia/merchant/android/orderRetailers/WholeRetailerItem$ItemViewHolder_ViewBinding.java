/*
 * Binds the seven views of a WholeRetailerItem.ItemViewHolder from the given root, one field per
 * view id, and clears those fields again in unbind. The constructor fills the fields as soon as it
 * runs, and a second unbind on the same binding throws.
 */
package com.ralderia.merchant.android.orderRetailers;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class WholeRetailerItem$ItemViewHolder_ViewBinding implements Unbinder {
    private WholeRetailerItem.ItemViewHolder target;

    public WholeRetailerItem$ItemViewHolder_ViewBinding(WholeRetailerItem.ItemViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type; the quoted string names the field in that error.
        target.img = Utils.findRequiredViewAsType(source, R.id.consum_imgText, "field 'img'", CommonRoundImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.consum_titleText, "field 'title'", CommonTextView.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.nhumberText, "field 'number'", CommonTextView.class);
        target.money = Utils.findRequiredViewAsType(source, R.id.moneyText, "field 'money'", CommonTextView.class);
        target.details = Utils.findRequiredViewAsType(source, R.id.consum_details, "field 'details'", CommonTextView.class);
        target.btn = Utils.findRequiredViewAsType(source, R.id.consum_btn, "field 'btn'", CommonTextView.class);
        target.item = Utils.findRequiredViewAsType(source, R.id.common_lin, "field 'item'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        WholeRetailerItem.ItemViewHolder target = this.target;
        // Nulling target right after the check means only the first unbind clears the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img = null;
        target.title = null;
        target.number = null;
        target.money = null;
        target.details = null;
        target.btn = null;
        target.item = null;
    }
}
