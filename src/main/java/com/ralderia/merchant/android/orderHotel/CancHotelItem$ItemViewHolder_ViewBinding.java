/*
 * ButterKnife binding for CancHotelItem.ItemViewHolder. The constructor looks up each view of the
 * row by id and assigns it to the matching holder field; if a view is missing or of the wrong
 * type, it fails with the quoted field description. unbind sets those fields back to null and
 * clears the target, so each binding can be released only once.
 */
package com.ralderia.merchant.android.orderHotel;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.android.base.widget.CommonRoundImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import butterknife.internal.Utils;

public class CancHotelItem$ItemViewHolder_ViewBinding implements Unbinder {
    private CancHotelItem.ItemViewHolder target;

    public CancHotelItem$ItemViewHolder_ViewBinding(CancHotelItem.ItemViewHolder target, View source) {
        this.target = target;

        target.nameCode = Utils.findRequiredViewAsType(source, R.id.consum_name, "field 'nameCode'", CommonTextView.class);
        target.state = Utils.findRequiredViewAsType(source, R.id.consum_state, "field 'state'", CommonTextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.consum_img, "field 'img'", CommonRoundImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.consum_title, "field 'title'", CommonTextView.class);
        target.contents = Utils.findRequiredViewAsType(source, R.id.consum_content, "field 'contents'", CommonTextView.class);
        target.rooms = Utils.findRequiredViewAsType(source, R.id.consum_room, "field 'rooms'", CommonTextView.class);
        target.item = Utils.findRequiredViewAsType(source, R.id.common_item, "field 'item'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CancHotelItem.ItemViewHolder target = this.target;
        // A second unbind finds the target already null and throws, which keeps one binding from
        // being released twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameCode = null;
        target.state = null;
        target.img = null;
        target.title = null;
        target.contents = null;
        target.rooms = null;
        target.item = null;
    }
}
