/*
 * Fills the shared service list with three fixed entries that share one icon url, without any
 * request and without using storeId.
 */
package com.ralderia.merchant.android.serviceManage;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtil3;
import unnamed.LineDividerItem;
import unnamed.ListItem;

/**
 * 本地生活服务管理列表
 */

public class LocalLifeServiceManageFragment extends CommonServiceManageFragment {
    public LocalLifeServiceManageFragment() {
        title = "服务管理";
    }

    @Override
    protected void loadData() {
        // Double-brace initialization makes an anonymous ArrayList subclass; because the three
        // entries are constructed here, none is null and the check below never skips one.
        List<CommonServiceManageItem> result = new ArrayList<CommonServiceManageItem>() {{
            add(new CommonServiceManageItem("https://aecpm.alicdn.com/simba/img/TB183NQapLM8KJjSZFBSutJHVXa.jpg", "免预约"));
            add(new CommonServiceManageItem("https://aecpm.alicdn.com/simba/img/TB183NQapLM8KJjSZFBSutJHVXa.jpg", "随时可退"));
            add(new CommonServiceManageItem("https://aecpm.alicdn.com/simba/img/TB183NQapLM8KJjSZFBSutJHVXa.jpg", "可配送"));
        }};
        // One pixel at the device's density, computed once and shared by every divider.
        int dip1 = DensityUtil3.dip2px(getActivity(), 1);
        ArrayList<ListItem> orderListItem = new ArrayList<>();
        for (CommonServiceManageItem record : result) {
            if (record == null) continue;
            orderListItem.add(record);
            // A 1 design px divider follows every item, including the last one.
            orderListItem.add(new LineDividerItem(dip1));
        }
        showItems(orderListItem);
    }


}
