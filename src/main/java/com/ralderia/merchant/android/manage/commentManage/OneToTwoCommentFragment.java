/*
 * Tab fragment for 1–2 point comments. The constructor sets filterType 2 and scores 1 to 2 on
 * CommentFragment1, and newInstance adds page 1 and the "store_id"/"goods_id" arguments.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.os.Bundle;

/**
 * 点评管理 1-2分
 */
public class OneToTwoCommentFragment extends CommentFragment1 {
    public OneToTwoCommentFragment() {
        this.filterType = 2;
        this.scoreHigh = 2;
        this.scoreLow = 1;
    }

    public static OneToTwoCommentFragment newInstance(long storeId, long goodsId) {
        OneToTwoCommentFragment fragment = new OneToTwoCommentFragment();
        fragment.filterType = 2;
        fragment.page = 1;
        Bundle bundle = new Bundle();
        bundle.putLong("store_id", storeId);
        bundle.putLong("goods_id", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
