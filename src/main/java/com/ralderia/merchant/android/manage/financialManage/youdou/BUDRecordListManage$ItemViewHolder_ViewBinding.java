/*
 * Looks up each view of a record row by id inside source, casts it to its declared type and stores
 * it in the matching ItemViewHolder field. Utils.findRequiredViewAsType throws, naming the quoted
 * field, if an id is missing or the view has a different type. unbind sets all seven fields and
 * the target to null. A second unbind call throws IllegalStateException, so a holder's bindings
 * are cleared only once.
 */
package com.ralderia.merchant.android.manage.financialManage.youdou;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CircleImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class BUDRecordListManage$ItemViewHolder_ViewBinding implements Unbinder {
    private BUDRecordListManage.ItemViewHolder target;

    public BUDRecordListManage$ItemViewHolder_ViewBinding(BUDRecordListManage.ItemViewHolder target,
                                                          View source) {
        this.target = target;

        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", CircleImageView.class);
        target.typeName = Utils.findRequiredViewAsType(source, R.id.type_name, "field 'typeName'", CommonTextView.class);
        target.jlTime = Utils.findRequiredViewAsType(source, R.id.jl_time, "field 'jlTime'", CommonTextView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", CommonTextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.item_spread, "field 'linearLayout'", LinearLayout.class);
        target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", CommonTextView.class);
        target.lin_addrules = Utils.findRequiredViewAsType(source, R.id.lin_addrules, "field 'lin_addrules'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies target into a local so the null check and the clearing below act on the same
        // holder after the field is reset.
        BUDRecordListManage.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLogo = null;
        target.typeName = null;
        target.jlTime = null;
        target.price = null;
        target.linearLayout = null;
        target.orderType = null;
        target.lin_addrules = null;
    }
}
