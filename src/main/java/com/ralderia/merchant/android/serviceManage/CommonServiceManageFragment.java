/*
 * Base screen for the service-management lists. It reads the store id, inflates a list view, and
 * once the view exists calls the subclass's loadData, which builds ListItem rows and passes them
 * to showItems to be bound through a GridAdapter. Subclasses set title in their constructor,
 * before createToolBarInfo reads it.
 */
package com.ralderia.merchant.android.serviceManage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;

import java.util.ArrayList;

import unnamed.GridAdapter;
import unnamed.ListItem;

/**
 * 服务管理父fragment
 * 定义标题、抽象获取数据方法
 */
public abstract class CommonServiceManageFragment extends BaseFragment {
    /**
     * Must be set by the subclass constructor, since createToolBarInfo reads it for the toolbar
     * title.
     */
    protected String title;
    /**
     * 记录进来的店铺id
     */
    protected long storeId = -1;

    /**
     * Writes the same "store_id" key that onCreate reads back.
     */
    public static Bundle createArguments(long storeId) {
        Bundle b = new Bundle();
        b.putLong("store_id", storeId);
        return b;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        ToolBarInfo tbi = new ToolBarInfo(title);
        tbi.titleSize = 18;
        tbi.showBack = true;
        tbi.backIconRes = R.drawable.black_back;
        return tbi;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A saved-state bundle is read instead of the arguments only when it holds the store id.
        if (bundle == null || !bundle.containsKey("store_id")) {
            bundle = getArguments();
        }
        //获取店铺id
        if (bundle != null) {
            this.storeId = bundle.getLong("store_id", -1);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_all_orders, container, false);
        inflate.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
        listView = (ListView) inflate.findViewById(R.id.all_lv);
        return inflate;
    }

    /**
     * Builds a new adapter on every call, replacing whatever the list showed before; listView is
     * set only by onCreateMyView.
     */
    protected void showItems(ArrayList<ListItem> orderListItem) {
        GridAdapter mAdapter = new GridAdapter(getActivity(), orderListItem);
        listView.setAdapter(mAdapter);
    }

    /**
     * Null until onCreateMyView runs.
     */
    private ListView listView;

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only after the view exists, so showItems always finds the list view.
        loadData();
    }

    protected abstract void loadData();
}
