/*
 * A comment-list variant fixed to filterType 1, created through newInstance with store and goods
 * ids in its arguments.
 */
package com.ralderia.merchant.android.manage.commentManage;

import android.os.Bundle;

/**
 * 全部评论
 */
public class AllCommentFragment extends CommentFragment1 {

    public static AllCommentFragment newInstance( long storeId, long goodsId){
        AllCommentFragment fragment = new AllCommentFragment();
        fragment.filterType = 1;
        fragment.page = 1;
        Bundle b = new Bundle();
        b.putLong("store_id",storeId);
        b.putLong("goods_id",goodsId);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Setting filterType here as well keeps the value when the system re-creates the fragment
     * through this no-arg constructor.
     */
    public AllCommentFragment() {
        this.filterType = 1;
    }
}
