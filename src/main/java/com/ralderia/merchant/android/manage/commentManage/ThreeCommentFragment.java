/*
 * Tab fragment for 3 point comments. The constructor sets filterType 3 with both score bounds at
 * 3, and newInstance adds page 1 and the "store_id"/"goods_id" arguments.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.os.Bundle;

/**
 * 点评管理 3分
 */
public class ThreeCommentFragment extends CommentFragment1 {
    public ThreeCommentFragment() {
        this.filterType = 3;
        this.scoreHigh = 3;
        this.scoreLow = 3;
    }

    public static ThreeCommentFragment newInstance(long storeId, long goodsId) {
        ThreeCommentFragment fragment = new ThreeCommentFragment();
        fragment.filterType = 3;
        fragment.page = 1;
        Bundle bundle = new Bundle();
        bundle.putLong("store_id", storeId);
        bundle.putLong("goods_id", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }

}
