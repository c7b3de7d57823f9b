/*
 * Tab fragment for 4–5 point comments. The constructor sets filterType 4 and scores 4 to 5 on
 * CommentFragment1, and newInstance adds page 1 plus "store_id" and "goods_id" arguments.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.os.Bundle;

/**
 * 点评管理 4-5分
 */
public class FourToFiveCommentFragment extends CommentFragment1 {
    public FourToFiveCommentFragment() {
        this.filterType = 4;
        this.scoreHigh = 5;
        this.scoreLow = 4;
    }

    public static FourToFiveCommentFragment newInstance(long storeId, long goodsId) {
        FourToFiveCommentFragment fragment = new FourToFiveCommentFragment();
        fragment.filterType = 4;
        fragment.page = 1;
        Bundle bundle = new Bundle();
        bundle.putLong("store_id", storeId);
        bundle.putLong("goods_id", goodsId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
