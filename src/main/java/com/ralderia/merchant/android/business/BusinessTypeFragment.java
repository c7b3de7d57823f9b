/*
 * Lets the user choose a business type from a tree of up to three levels fetched from the server.
 * selectedTypes maps a 0-based level index to the bean chosen at that level. The map is restored
 * from a TypeMap found in the saved state or the arguments, and saved the same way. After loading,
 * the lists are tagged with levels and child flags, and the tabs are built: one per chosen level,
 * plus a "请选择" placeholder while the last choice still has children. Selecting a tab fills the
 * list with that level's entries, filtered by the parent chosen one level up. The adapter reports
 * each new choice through onSelectionChanged, which rebuilds the tabs. The done action returns the
 * map only when the deepest choice has no children.
 */
package com.ralderia.merchant.android.business;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.business.businesstype.BusinessTypeBean;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiConfig;
import unnamed.BusinessTypeAdapter;
import unnamed.BusinessTypeHelper;
import unnamed.DensityUtil3;
import unnamed.JsonCallback;
import unnamed.StringUtil;
import unnamed.TabLayoutHelper;

/**
 * 经营类型，支持三级结构
 */
public class BusinessTypeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, BusinessTypeAdapter.OnSelectedListener
{
    TabLayout tabLayout;
    RecyclerView recyclerView;
    LinearLayoutManager layoutManager;

    private BusinessTypeAdapter typeAdapter;

    /**
     * Keys are level indexes 0, 1 and 2. A TreeMap iterates them in ascending order, so tabs are
     * added in level order. Lookups by size - 1 assume the keys run contiguously from 0.
     */
    private Map<Integer, BusinessTypeBean> selectedTypes = new TreeMap<Integer, BusinessTypeBean>();
    /**
     * tertiaryTypes stays null when the server sends no third level.
     */
    List<BusinessTypeBean> primaryTypes, secondaryTypes, tertiaryTypes;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("经营类型");
        toolBarInfo.showBack = true;
        // The done action is menu_action_btn_1, handled by submitSelection.
        toolBarInfo.addActionWithTextAndIcon(R.id.menu_action_btn_1, "完成", R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int itemId, Object actionObj, View itemView) {
        switch (itemId) {
            case R.id.menu_action_btn_1:
                submitSelection();
                break;
        }
        super.onToolBarMenuClick(itemId, actionObj, itemView);
    }

    /**
     * 选择
     * */
    private void submitSelection() {
        // Example: choices at levels 0 and 1 give a size of 2. get(1) is then the level-1 bean,
        // and the selection is complete only if that bean has no children.
        int mapSize = selectedTypes.size();
        if(mapSize <= 0) {
            showToast("请选择分类");
            return;
        }else{
            BusinessTypeBean lastType = selectedTypes.get(mapSize - 1);
            if(lastType != null && !lastType.isHasChild()) {
                returnSelection();
                return;
            }
        }
        // Reached when the deepest choice still has children, or when no bean is stored under size
        // - 1.
        showToast("请选择分类");
    }

    /**
     * 返回所选分类
     * */
    private void returnSelection() {
        Bundle bundle = new Bundle();
        // Wrapping the map in TypeMap lets it travel through putSerializable. onCreate reads the
        // same key back.
        bundle.putSerializable("businessType", new TypeMap(selectedTypes));
        backWithResult(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state takes priority over the arguments. If neither holds a TypeMap,
        // selectedTypes stays an empty map.
        Bundle bundle = savedInstanceState;
        if(bundle == null) {
            bundle = getArguments();
        }
        if(bundle != null) {
            Object object = bundle.get("businessType");
            if(object != null && object instanceof TypeMap) {
                TypeMap typeMap = (TypeMap) object;
                if(typeMap != null) {
                    // Replaces the field with the restored map, so any earlier contents are
                    // discarded.
                    selectedTypes = typeMap.getCurrentMap();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads, so a recreated fragment restores the current
        // choices.
        outState.putSerializable("businessType", new TypeMap(selectedTypes));
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_business_type, container, false);
        rootView.setBackgroundColor(Color.WHITE);

        int paddingSize = DensityUtil3.toPx(getActivity(), 43);
        rootView.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

        tabLayout = (TabLayout) rootView.findViewById(R.id.tl_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists, because handleTypeResult configures tabLayout and
        // recyclerView, which are found in onCreateMyView.
        loadTypes();
    }

    private void loadTypes(){
        if(!isStateOk()) {
            return;
        }
        // tag(this) links the request to this fragment in OkGo. NO_CACHE forces a network fetch
        // every time.
        GetRequest<CommonResponse<BusinessTypeResult>> getRequest =
                OkGo.<CommonResponse<BusinessTypeResult>>get(ApiConfig.BASE_URL + "/type/")
                        .tag(this).cacheKey("type").cacheMode(CacheMode.NO_CACHE);
        getRequest.execute(new JsonCallback<CommonResponse<BusinessTypeResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<BusinessTypeResult>, ? extends Request> request) {
                super.onStart(request);
                // Shown when the request starts and hidden in onFinish.
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<BusinessTypeResult>> response) {
                // The response can arrive after the fragment is no longer usable. This guard, like
                // the others in the callback, skips all UI work then.
                if (!isStateOk()) {
                    return;
                }
                if (response != null) {
                    CommonResponse<BusinessTypeResult> body = response.body();
                    BusinessTypeResult businessTypeResult = body.data != null ? body.data : null;
                    // A null data field makes handleTypeResult return without building any tabs.
                    handleTypeResult(businessTypeResult);
                }
            }

            @Override
            public void onError(Response<CommonResponse<BusinessTypeResult>> response) {
                if (!isStateOk()) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String error) {
                if (!isStateOk()) {
                    return;
                }
                super.onFailure(code, error);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) {
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    /**
     * 显示请求到的数据
     * */
    private void handleTypeResult(BusinessTypeResult businessTypeResult) {
        if(businessTypeResult == null) {
            return;
        }
        Activity activity = getActivity();
        primaryTypes = businessTypeResult.getPrimaryTypeList();
        secondaryTypes = businessTypeResult.getSecondaryTypeList();
        // If either the first or the second level is empty, nothing is set up, and the screen has
        // no tabs or list.
        boolean isEmptyPrimaryTypes = primaryTypes == null || primaryTypes.size() <= 0;
        boolean isEmptySecondaryTypes = secondaryTypes == null || secondaryTypes.size() <= 0;
        //一级或二级数据为空时不显示
        if(!isEmptyPrimaryTypes && !isEmptySecondaryTypes) {
            // Levels are tagged with the strings "1", "2" and "3", while selectedTypes uses
            // 0-based integer keys.
            BusinessTypeHelper.getInstance(activity).setLevel("1", primaryTypes);
            BusinessTypeHelper.getInstance(activity).setLevel("2", secondaryTypes);
            //一级
            BusinessTypeHelper.getInstance(activity).setHasChildren(true, primaryTypes);
            BusinessTypeHelper.getInstance(activity).fillNamesAndIds(primaryTypes);
            //二级
            BusinessTypeHelper.getInstance(activity).joinNamesAndIds(primaryTypes, secondaryTypes);

            tertiaryTypes = businessTypeResult.getTertiaryTypeList();

            boolean isEmptyTertiaryTypes = tertiaryTypes == null || tertiaryTypes.size() <= 0;
            // With a third level, the second level's child flags are computed from the tertiary
            // list. Without it, every second-level entry is marked childless, so a choice there
            // completes the selection.
            if(!isEmptyTertiaryTypes) {
                BusinessTypeHelper.getInstance(activity).setLevel("3", tertiaryTypes);
                BusinessTypeHelper.getInstance(activity).joinNamesAndIds(secondaryTypes, tertiaryTypes);
                //三级
                BusinessTypeHelper.getInstance(activity).setHasChildren(false, tertiaryTypes);
                BusinessTypeHelper.getInstance(activity).updateHasChildren(secondaryTypes, tertiaryTypes);
            }else {
                BusinessTypeHelper.getInstance(activity).setHasChildren(false, secondaryTypes);
            }
            setupTabsAndList();
        }
    }
    private void setupTabsAndList() {
        typeAdapter = new BusinessTypeAdapter(getActivity());
        typeAdapter.setOnSelectedListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(typeAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener is attached before any tab is added. Adding a tab as selected then fires
        // onTabSelected, which fills the list.
        tabLayout.addOnTabSelectedListener(BusinessTypeFragment.this);
        // A restored selection first checks each chosen bean by tid in the list for its level: key
        // 0 uses primary, 1 uses secondary and 2 uses tertiary.
        if(selectedTypes.size() > 0) {
            //根据selectedTypes的内容去更新primaryTypes, secondaryTypes, tertiaryTypes
            for(Integer level: selectedTypes.keySet()) {
                BusinessTypeBean selBean = selectedTypes.get(level);
                if(selBean != null) {
                    // A chosen bean with an empty tid cannot be matched, so it is left unchecked.
                    if(StringUtil.isEmpty(selBean.getTid()))
                    {
                        //级别tid为空
                        continue;
                    }
                    switch (level) {
                        case 0:
                            BusinessTypeHelper.getInstance(getActivity()).checkByTid(selBean.getTid(), primaryTypes);
                            break;
                        case 1:
                            BusinessTypeHelper.getInstance(getActivity()).checkByTid(selBean.getTid(), secondaryTypes);
                            break;
                        case 2:
                            BusinessTypeHelper.getInstance(getActivity()).checkByTid(selBean.getTid(), tertiaryTypes);
                            break;
                    }
                }
            }
            //重新设置tab，选中最后一级
            for(Integer level: selectedTypes.keySet()) {
                // Only the tab for the deepest key is added as selected. For example, with keys 0
                // and 1 the second tab is selected and shows the level-1 list.
                tabLayout.addTab(tabLayout.newTab().setText(selectedTypes.get(level).getName()), level == selectedTypes.size() -1 ? true: false);
            }
            TabLayoutHelper.spaceTabs(getActivity(), tabLayout);
        } else {
            addDefaultTab();
        }
    }
    private void addDefaultTab() {
        // The placeholder is added as selected, so the list switches to the level at the
        // placeholder's position.
        tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
        TabLayoutHelper.spaceTabs(getActivity(), tabLayout);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position equals level. Positions 1 and 2 filter by the tid of
        // selectedTypes.get(position - 1). For example, position 2 lists the tertiary entries
        // under the level-1 choice.
        int position = tab.getPosition();
        if (position == 0) {
            typeAdapter.setData(position,primaryTypes);
        } else if(position == 1){
            BusinessTypeBean parentType = selectedTypes.get(position - 1);
            typeAdapter.setData(position, BusinessTypeHelper.getInstance(getActivity()).filterByPid(parentType.getTid(), secondaryTypes));
        } else if(position == 2) {
            BusinessTypeBean parentType = selectedTypes.get(position - 1);
            typeAdapter.setData(position, BusinessTypeHelper.getInstance(getActivity()).filterByPid(parentType.getTid(), tertiaryTypes));
        }
        // After the data is replaced, the list scrolls to the entry checked at that level.
        typeAdapter.scrollToSelected(layoutManager);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onSelectionChanged(Map<Integer, BusinessTypeBean> selectedTypes, int position) {
        BusinessTypeBean selectedBean = selectedTypes.get(position);
        // The adapter's map replaces the field reference, so later submissions read what the
        // adapter reports.
        this.selectedTypes = selectedTypes;
        // Tabs are always rebuilt from scratch on each change.
        tabLayout.removeAllTabs();
        // When the choice has children, the chosen levels get unselected tabs and a selected
        // placeholder is appended. For example, picking a parent at level 0 gives tab 0 plus "请选择"
        // at position 1, which lists that parent's secondary entries.
        if(selectedBean.isHasChild()) {
            for(Integer level: selectedTypes.keySet()) {
                tabLayout.addTab(tabLayout.newTab().setText(selectedTypes.get(level).getName()));
            }
            addDefaultTab();
        }
        else {
            for(Integer level: selectedTypes.keySet()) {
                // A leaf choice selects its own tab, the last one, and adds no placeholder.
                tabLayout.addTab(tabLayout.newTab().setText(selectedTypes.get(level).getName()), level == selectedTypes.size() -1 ? true: false);
            }
            TabLayoutHelper.spaceTabs(getActivity(), tabLayout);
        }

    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }
}
