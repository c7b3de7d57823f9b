/*
 * Shows the room-publishing screen as two tabs, standard rooms and hourly rooms. onCreateMyView
 * inflates a scroll layout and pairs two tab labels with a StandardFragment and an
 * HourRoomFragment. It wraps both lists in one OrderStateIndicatorModel and binds that through a
 * ModelListContainer into the main_content view. The overrides give a centred toolbar with a back
 * arrow, progress support, and no top line or container padding.
 */
package com.ralderia.merchant.android.hotelroom;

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

import unnamed.OrderStateIndicatorModel;
import unnamed.ModelListContainer;

/**
 * 房间
 */
public class ChamberFragment extends BaseFragment {

    /**
     * The main_content view of the inflated layout; the tab model is bound into it with a white
     * background.
     */
    private ViewGroup contentContainer;

    private ModelListContainer pagerAdapter;

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("发布房间");
        toolBarInfo.titleSize = 18;
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.black_back;
        return toolBarInfo;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View container2 = inflater.inflate(R.layout.common_scrollview, container, false);
        contentContainer = container2.findViewById(R.id.main_content);
        contentContainer.setBackgroundColor(getResources().getColor(R.color.color_common_white));
        List<ViewPagerIndicaterModel.VpTabItem>  vpTabItems = new ArrayList<>();
        vpTabItems.add(new ViewPagerIndicaterModel.VpTabItem("标准房" , ""));
        vpTabItems.add(new ViewPagerIndicaterModel.VpTabItem("钟点房" , ""));
        // Child fragments are added in the same order as vpTabItems, standard first and hourly
        // second.
        List<Fragment> childFragments = new ArrayList<Fragment>(){{
            add(new StandardFragment());
            add(new HourRoomFragment());
        }};
        // getFragmentManager is the platform manager, matching the android.app.Fragment children
        // listed above.
        pagerAdapter = new ModelListContainer(Arrays.asList(new OrderStateIndicatorModel(vpTabItems, childFragments, getFragmentManager())));
        // No bind context is passed here, so no click or activity-result listener is attached at
        // this level.
        pagerAdapter.createAndBindView(this.getActivity().getResources(), LayoutInflater.from(this.getActivity()), contentContainer, null);
        return container2;
    }
}
