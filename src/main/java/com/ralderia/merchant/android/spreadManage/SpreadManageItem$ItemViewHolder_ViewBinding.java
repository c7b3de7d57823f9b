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

import unnamed.ButterKnifeHelper;

public class SpreadManageItem$ItemViewHolder_ViewBinding implements Unbinder {
    private SpreadManageItem.ItemViewHolder target;

    public SpreadManageItem$ItemViewHolder_ViewBinding(SpreadManageItem.ItemViewHolder target, View source) {
        this.target = target;
        target.ivLogo = ButterKnifeHelper.findViewAsType(source, R.id.iv_logo,"field 'ivLogo'",CircleImageView.class);
        target.tvName = ButterKnifeHelper.findViewAsType(source,R.id.tv_name,"field 'tvName'",CommonTextView.class);
        target.tvPercent= ButterKnifeHelper.findViewAsType(source,R.id.tv_percent,"field 'tvPercent'",CommonTextView.class);
        target.ivMenu=ButterKnifeHelper.findViewAsType(source,R.id.iv_menu,"field 'ivMenu'",CommonImageView.class);
        target.linearLayout=ButterKnifeHelper.findViewAsType(source,R.id.item_spread,"field 'linearLayout'",LinearLayout.class);
        target.tvAgree=ButterKnifeHelper.findViewAsType(source,R.id.agree,"field 'tvAgree'",CommonTextView.class);
        target.swipeListLayout=ButterKnifeHelper.findViewAsType(source, R.id.sll_main,"field 'swipeListLayout'", SwipeListLayout.class);
        target.tvDelete=ButterKnifeHelper.findViewAsType(source,R.id.tv_delete,"field 'tvDelete'", TextView.class);
        target.swipeTop=ButterKnifeHelper.findViewAsType(source,R.id.swipe_list_top,"field 'swipeTop'", LinearLayout.class);

    }

    @Override
    public void unbind() {
        // Only drops the reference to the holder. The views already assigned remain in its fields.
        target=null;
    }
}
