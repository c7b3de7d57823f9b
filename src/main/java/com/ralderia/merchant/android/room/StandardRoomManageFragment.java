/*
 * Shows a store management screen titled 标准房, with three tabs of single-item list fragments for
 * one store. onCreate prefers a saved state bundle that contains "store_id" and otherwise falls
 * back to the arguments. This fixes storeId before onCreateMyView passes it to each tab fragment.
 * The tab pager is rebuilt on each view creation from parallel title and fragment lists.
 */
package com.ralderia.merchant.android.room;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.singleAdministration.DefaultSingleFragment;
import com.ralderia.merchant.android.singleAdministration.PraiseSingleFragment;
import com.ralderia.merchant.android.singleAdministration.VolumeSingleFragment;
import com.ralderia.merchant.android.vpIndicator.ViewPagerIndicaterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ModelListContainer;
import unnamed.TabIndicatorModel;

public class StandardRoomManageFragment extends BaseFragment {
    private ViewGroup contentView;

    private ModelListContainer tabPager;

    private long storeId = -1;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("标准房");
        toolBarInfo.titleSize=18;
        toolBarInfo.showBack=true;
        toolBarInfo.backIconRes=R.drawable.black_back;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved bundle holding "store_id" is used instead of the arguments. storeId stays -1 when the
        // chosen bundle has no "store_id".
        if(savedInstanceState==null || !savedInstanceState.containsKey("store_id")){
            savedInstanceState=getArguments();
        }
        if(savedInstanceState!=null){
            storeId=savedInstanceState.getLong("store_id", -1);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set_meal, container, false);
        contentView = (ViewGroup) view.findViewById(R.id.main_content);
        contentView.setBackgroundColor(getResources().getColor(R.color.color_common_white));
        final List<ViewPagerIndicaterModel.VpTabItem> titles = new ArrayList<>();
        titles.add(new ViewPagerIndicaterModel.VpTabItem("默认", ""));
        titles.add(new ViewPagerIndicaterModel.VpTabItem("销量", ""));
        titles.add(new ViewPagerIndicaterModel.VpTabItem("好评", ""));

        // Each fragment receives storeId as read in onCreate, and its index must match its title
        // in titles.
        List<Fragment> fragments=new ArrayList<Fragment>(){
            {
                add(DefaultSingleFragment.newInstance(storeId));
                add(VolumeSingleFragment.newInstance(storeId));
                add(PraiseSingleFragment.newInstance(storeId));
            }
        };

        // The pager is built each time the view is created, using the host's getFragmentManager.
        // createAndBindView adds it to contentView with null as its last argument.
        tabPager = new ModelListContainer(Arrays.asList(new TabIndicatorModel[]{new TabIndicatorModel(titles, fragments, getFragmentManager())}));
        tabPager.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentView, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * These are fixed BaseFragment settings: no container padding, progress supported, no top line
     * and a centered title.
     */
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
}
