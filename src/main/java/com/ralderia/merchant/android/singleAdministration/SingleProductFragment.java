/*
 * Builds the product-management screen for one store: three tabs labelled default, sales and
 * rating, each backed by a list fragment created with the same storeId. onCreate reads storeId
 * from saved state or the arguments, and onSaveInstanceState writes it back, so a recreated screen
 * shows the same store. onCreateMyView pairs the tab labels with the fragments by list position
 * and binds them into the main content area.
 */
package com.ralderia.merchant.android.singleAdministration;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.vpIndicator.ViewPagerIndicaterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ModelListContainer;
import unnamed.TabIndicatorModel;

/***
 * 单品管理界面
 */
public class SingleProductFragment extends BaseFragment {


    /*参数键：商户ID*/
    public static final String STORE_ID = "store_id";


    /*商户ID*/
    private long storeId = -1;


    /*内容容器*/
    private ViewGroup contentLayout;


    /*标签页容器*/
    private ModelListContainer tabPagerHelper;


    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("单品管理");
        toolBarInfo.titleSize = 18;
        toolBarInfo.showBack = true;

        // The toolbar shows a back icon and an 18-size title, centred because isTitleCenter
        // returns true.
        toolBarInfo.backIconRes = R.drawable.black_back;

        return toolBarInfo;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes precedence over the creation arguments; storeId stays -1 when the key
        // is absent.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            storeId = savedInstanceState.getLong(STORE_ID, -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the id here is what lets onCreate recover it after recreation.
        outState.putLong(STORE_ID, storeId);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_meal, container, false);

        // The tab container attaches its views to this layout in createAndBindView below.
        contentLayout = (ViewGroup) view.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(getResources().getColor(R.color.color_common_white));

        List<ViewPagerIndicaterModel.VpTabItem> tabArray = new ArrayList<>();

        // Tab labels and sub-fragments are matched by index, so both lists must keep the same
        // order and length.
        tabArray.add(new ViewPagerIndicaterModel.VpTabItem("默认", ""));
        tabArray.add(new ViewPagerIndicaterModel.VpTabItem("销量", ""));
        tabArray.add(new ViewPagerIndicaterModel.VpTabItem("好评", ""));


        // storeId has already been set in onCreate, so every tab requests the same store's goods.
        List<Fragment> subFragments = new ArrayList<Fragment>() {{
            add(DefaultSingleFragment.newInstance(storeId));
            add(VolumeSingleFragment.newInstance(storeId));
            add(PraiseSingleFragment.newInstance(storeId));
        }};

        TabIndicatorModel first = new TabIndicatorModel(tabArray, subFragments, getFragmentManager());

        // One tab model is wrapped in a list for ModelListContainer and bound into contentLayout.
        tabPagerHelper = new ModelListContainer(Arrays.asList(first));

        tabPagerHelper.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentLayout, null);

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public boolean isTitleCenter() {
        return true;
    }


    @Override
    public boolean isSupportTopLine() {
        return false;
    }


    @Override
    public boolean isSupportProgress() {
        return true;
    }


    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

}
