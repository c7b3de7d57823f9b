/*
 * Reuses the whole parent list and overrides only its ordering hook, so items sort by score with
 * the highest first.
 */
package com.ralderia.merchant.android.assembleAdministration;

import android.os.Bundle;

import com.ralderia.merchant.android.management.ManageItem;

/**
 * 商家拼团商品列表，按评分排序: the group-buy list of VolumeAssmbleFragment, ranked by score.
 */
public class PraiseAssmbleFragment extends VolumeAssmbleFragment {

    @Override
    protected int compareBySales(ManageItem t1, ManageItem t2) {
        // The arguments are swapped for descending order: t1 at 3.0 and t2 at 4.5 give a positive
        // result, so 4.5 comes first.
        return Double.compare(t2.score, t1.score);
    }

    public static PraiseAssmbleFragment newInstance(long storeId) {
        PraiseAssmbleFragment fragment = new PraiseAssmbleFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("store_id", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }
}
