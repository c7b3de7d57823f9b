/*
 * Lets a merchant pick a business type through up to three nested category levels, with one tab
 * per chosen level and, below it, a list of choices for the selected tab. loadTypes fetches the
 * level lists from the server, onTypesLoaded marks their levels and child flags through
 * BusinessTypeHelper, and setupTabs then builds the adapter and tabs. Selecting a tab fills the
 * adapter, and the adapter reports each pick back through onSelectionChanged. The chosen path
 * lives in typeMap, keyed by level from 0: it is restored from saved state or arguments, saved on
 * recreation, and returned to the caller when the toolbar's done action finds a leaf type.
 */
package com.ralderia.merchant.android;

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
import com.ralderia.merchant.android.business.BusinessTypeResult;
import com.ralderia.merchant.android.business.TypeMap;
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

public class BusinessTypeFragment1 extends BaseFragment implements TabLayout.OnTabSelectedListener, BusinessTypeAdapter.OnSelectedListener {
    TabLayout tabLayout;
    RecyclerView recyclerView;
    //1级分类
    List<BusinessTypeBean> primaryTypes;
    //2级分类
    List<BusinessTypeBean> secondaryTypes;
    //3级分类
    List<BusinessTypeBean> tertiaryTypes;
    private BusinessTypeAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * Chosen type per level, with key 0 for the first level. TreeMap iterates keys in ascending
     * order, so tabs are built in level order; submit and the tab code treat the keys as running 0
     * to size-1.
     */
    private Map<Integer, BusinessTypeBean> typeMap = new TreeMap<>();

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("经营类型");
        toolBarInfo.showBack = true;
        // The same id 13233 is matched in onToolBarMenuClick to run submit.
        toolBarInfo.addActionWithTextAndIcon(13233, "完成", R.color.color_tv_title);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int id, Object event, View view) {
        switch (id) {
            case 13233:
                submit();
                break;
        }
        super.onToolBarMenuClick(id, event, view);
    }

    /**
     * Accepts only when the deepest entry (key size-1, e.g. key 2 once three levels are chosen)
     * exists and has no children. An empty map, or a pick that still has sub-levels, shows the
     * prompt toast and returns nothing.
     */
    private void submit() {
        int size = typeMap.size();
        if (size <= 0) {
            showToast("请选择分类");
            return;
        }
        BusinessTypeBean businessTypeBean = typeMap.get(size - 1);
        if (businessTypeBean != null && !businessTypeBean.isHasChild()) {
            returnResult();
            return;
        }
        showToast("请选择分类");
    }

    private void returnResult() {
        Bundle data = new Bundle();
        // TypeMap wraps the map so it fits in the Bundle as a Serializable; onCreate reads the
        // same businessType key back.
        data.putSerializable("businessType", new TypeMap(typeMap));
        backWithResult(data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key onCreate reads, so a partial pick survives recreation of the
        // fragment.
        outState.putSerializable("businessType", new TypeMap(typeMap));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved state, the fragment arguments are used instead, so a caller can preselect
        // an earlier pick by passing it under businessType.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            Object obj = savedInstanceState.get("businessType");
            if (obj != null && obj instanceof TypeMap) {
                TypeMap typeMap = (TypeMap) obj;
                if (typeMap != null) {
                    this.typeMap = typeMap.getCurrentMap();
                }
            }
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_business_type, container, false);
        view.setBackgroundColor(Color.WHITE);
        // 43 design px of padding on every side.
        int padding = DensityUtil3.dpToPx(getActivity(), 43);
        view.setPadding(padding, padding, padding, padding);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading waits until the view exists because onTypesLoaded ends in setupTabs, which needs
        // tabLayout and recyclerView.
        loadTypes();
    }

    private void loadTypes() {
        // Skips the request when isStateOk reports false. Each callback below repeats the check
        // because the response arrives asynchronously and the fragment's state may have changed by
        // then.
        if (!isStateOk()) return;
        // With CacheMode.NO_CACHE the cache key is set but no cached copy is read or written, so
        // every load goes to the network.
        GetRequest<CommonResponse<BusinessTypeResult>> request = OkGo.<CommonResponse<BusinessTypeResult>>get(ApiConfig.BASE_URL + "/type/").tag(this).cacheKey("type").cacheMode(CacheMode.NO_CACHE);
        request.execute(new JsonCallback<CommonResponse<BusinessTypeResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<BusinessTypeResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }

            @Override
            public void onSuccess(Response<CommonResponse<BusinessTypeResult>> response) {
                if (!isStateOk()) return;
                if (response == null) return;
                CommonResponse<BusinessTypeResult> commonResponse = response.body();
                BusinessTypeResult result = commonResponse.data;
                onTypesLoaded(result);
            }

            @Override
            public void onError(Response<CommonResponse<BusinessTypeResult>> response) {
                if (!isStateOk()) return;
                super.onError(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!isStateOk()) return;
                super.onFailure(code, msg);
            }

            @Override
            public void onFinish() {
                if (!isStateOk()) return;
                // onFinish closes the progress view that onStart opened.
                hiddenProgressView(true);
                super.onFinish();
            }


        });
    }

    /**
     * Prepares the lists before any tab exists. Without a nonempty first level it returns early,
     * so no adapter or tabs are created. With no second level every first-level type is a leaf.
     * Otherwise first-level child flags come from the second level. If the third level is empty
     * every second-level type is a leaf. Example: first and second levels present, third empty:
     * first-level flags are derived from the second level, and all second-level types are set
     * childless.
     */
    private void onTypesLoaded(BusinessTypeResult result) {
        if (result == null) return;
        Activity activity = getActivity();
        primaryTypes = result.getPrimaryTypeList();
        secondaryTypes = result.getSecondaryTypeList();
        boolean primaryEmpty = !(primaryTypes != null && primaryTypes.size() > 0);
        boolean secondaryEmpty = !(secondaryTypes != null && secondaryTypes.size() > 0);

        if (primaryEmpty) return;


        if (secondaryEmpty) {
            BusinessTypeHelper.getInstance(activity).setLevel("1", primaryTypes);
            BusinessTypeHelper.getInstance(activity).setHasChildren(false, primaryTypes);
            BusinessTypeHelper.getInstance(activity).fillNamesAndIds(primaryTypes);
        } else {
            // fillNamesAndIds runs on the first level before joinNamesAndIds, which always takes
            // the parent list first and the child list second.
            BusinessTypeHelper.getInstance(activity).setLevel("1", primaryTypes);
            BusinessTypeHelper.getInstance(activity).setLevel("2", secondaryTypes);
            BusinessTypeHelper.getInstance(activity).updateHasChildren(primaryTypes, secondaryTypes);
            BusinessTypeHelper.getInstance(activity).fillNamesAndIds(primaryTypes);
            BusinessTypeHelper.getInstance(activity).joinNamesAndIds(primaryTypes, secondaryTypes);
            tertiaryTypes = result.getTertiaryTypeList();
            boolean tertiaryEmpty = !(tertiaryTypes != null && tertiaryTypes.size() > 0);
            if (!tertiaryEmpty) {
                BusinessTypeHelper.getInstance(activity).setLevel("3", tertiaryTypes);
                BusinessTypeHelper.getInstance(activity).joinNamesAndIds(secondaryTypes, tertiaryTypes);
                // Third-level types are always leaves; the second level's flags are then derived
                // from them.
                BusinessTypeHelper.getInstance(activity).setHasChildren(false, tertiaryTypes);
                BusinessTypeHelper.getInstance(activity).updateHasChildren(secondaryTypes, tertiaryTypes);
            } else {
                BusinessTypeHelper.getInstance(activity).setHasChildren(false, secondaryTypes);
            }
        }
        setupTabs();
    }

    private void setupTabs() {
        // The adapter is created only here, after a successful load; onTabSelected uses it, so the
        // tabs are added after it is set.
        adapter = new BusinessTypeAdapter(getActivity());
        adapter.setOnSelectedListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // The listener is registered before any tab is added. Adding a tab as selected (and the
        // first tab into an empty layout) fires onTabSelected, which fills the list.
        tabLayout.addOnTabSelectedListener(this);
        // Restoring a previous pick: each level's tid is marked checked in its own list, then one
        // tab is added per level and the last one is selected. Example: keys 0 and 1 give two
        // tabs, and tab 1 opens the second-level types under key 0's tid.
        if (typeMap.size() > 0) {
            for (Integer i : typeMap.keySet()) {
                BusinessTypeBean type = typeMap.get(i);
                if (type != null) {
                    // An entry with an empty tid is not marked checked, but the loop below still
                    // gives it a tab.
                    if (StringUtil.isEmpty(type.getTid())) continue;
                    switch (i) {
                        case 0://1级
                            BusinessTypeHelper.getInstance(getActivity()).checkByTid(type.getTid(), primaryTypes);
                            break;
                        case 1://2级
                            BusinessTypeHelper.getInstance(getActivity()).checkByTid(type.getTid(), secondaryTypes);
                            break;
                        case 2://3级
                            BusinessTypeHelper.getInstance(getActivity()).checkByTid(type.getTid(), tertiaryTypes);
                            break;
                    }
                }
            }
            for (Integer i : typeMap.keySet()) {
                tabLayout.addTab(tabLayout.newTab().setText(typeMap.get(i).getName()), i == typeMap.size() - 1 ? true : false);
            }
            TabLayoutHelper.spaceTabs(getActivity(), tabLayout);
        } else {
            addPlaceholderTab();
        }
    }

    private void addPlaceholderTab() {
        tabLayout.addTab(tabLayout.newTab().setText("请选择"), true);
        TabLayoutHelper.spaceTabs(getActivity(), tabLayout);
    }


    /**
     * Takes over the adapter's map and rebuilds every tab. If the type picked at level i has
     * children, a placeholder tab is added and selected last so the list moves to the next level.
     * Otherwise the last level's tab is selected. Example: at i=0, picking a type with children
     * gives the tabs [type, placeholder], and the placeholder at position 1 lists that type's
     * children.
     */
    @Override
    public void onSelectionChanged(Map<Integer, BusinessTypeBean> typeMap, int i) {
        BusinessTypeBean businessTypeBean = typeMap.get(i);
        this.typeMap = typeMap;
        tabLayout.removeAllTabs();
        if (businessTypeBean.isHasChild()) {
            for (Integer index : typeMap.keySet()) {
                tabLayout.addTab(tabLayout.newTab().setText(typeMap.get(index).getName()));
            }
            addPlaceholderTab();
        } else {
            for (Integer index : typeMap.keySet()) {
                tabLayout.addTab(tabLayout.newTab().setText(typeMap.get(index).getName()), index == typeMap.size() - 1 ? true : false);
            }
            TabLayoutHelper.spaceTabs(getActivity(), tabLayout);
        }
    }

    /**
     * Tab position equals level. Position 0 lists every first-level type. Positions 1 and 2 list
     * only the children of the type chosen one level up (typeMap key position-1). When that
     * level's list is empty, the adapter keeps its previous data.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        if (position == 0) {
            adapter.setData(position, primaryTypes);
        } else if (position == 1) {
            if (secondaryTypes != null && secondaryTypes.size() > 0) {
                adapter.setData(position, BusinessTypeHelper.getInstance(getActivity()).filterByPid(typeMap.get(position - 1).getTid(), secondaryTypes));
            }
        } else if (position == 2) {
            if (tertiaryTypes != null && tertiaryTypes.size() > 0) {
                adapter.setData(position, BusinessTypeHelper.getInstance(getActivity()).filterByPid(typeMap.get(position - 1).getTid(), tertiaryTypes));
            }
        }
        // Scrolls the list so the checked item of the shown level is visible.
        adapter.scrollToSelected(layoutManager);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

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
}
