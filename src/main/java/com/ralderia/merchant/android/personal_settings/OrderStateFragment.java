/*
 * Builds the order screen from four tab titles and four order-list fragments, created in matching
 * order: all, awaiting consumption, refund, completed. They are handed with the fragment manager
 * to an OrderStateIndicatorModel, and a ModelListContainer inflates it into the scroll view's main
 * content. All of this runs in onCreateMyView, so each time the view is recreated, new child
 * fragments are made through their newInstance factories.
 */
package com.ralderia.merchant.android.personal_settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.penpayment.AllOrdersFragment;
import com.ralderia.merchant.android.penpayment.CompletedFragment;
import com.ralderia.merchant.android.penpayment.RefundFragment;
import com.ralderia.merchant.android.penpayment.StayConsumptionFragment;
import com.ralderia.merchant.android.vpIndicator.ViewPagerIndicaterModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.ModelListContainer;
import unnamed.OrderStateIndicatorModel;

/**
 * 订单各种状态Fragment
 */
public class OrderStateFragment extends BaseFragment{
    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        ToolBarInfo barInfo = new ToolBarInfo("订单");
        barInfo.titleSize = titleSize;
        barInfo.showBack = true;
        barInfo.backIconRes = R.drawable.black_back;
        return barInfo;
    }

    private int titleSize = 18;

    private ModelListContainer itemAdapter = null;
    private ViewGroup contentContainer = null;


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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_scrollview, container, false);
        contentContainer = (ViewGroup) rootView.findViewById(R.id.main_content);
        contentContainer.setBackgroundColor(getResources().getColor(R.color.color_common_white));

        // The titles and the fragments are added in the same order; keep both lists in step when
        // adding or reordering tabs.
        List<ViewPagerIndicaterModel.VpTabItem> tabItems = new ArrayList<>();
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("全部", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("待消费", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("退款", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("已完成", ""));
        // Double-brace initialisation makes an anonymous ArrayList subclass that holds a reference
        // to this fragment.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>() {
            {
                add(AllOrdersFragment.newInstance());
                // The fragment at index 1, beside the awaiting-consumption title, lists unused
                // meal orders.
                add(StayConsumptionFragment.newInstance());
                add(RefundFragment.newInstance());
                add(CompletedFragment.newInstance());
            }
        };

        // Uses the framework getFragmentManager, matching the android.app.Fragment type of the
        // list.
        itemAdapter = new ModelListContainer(Arrays.asList(
                new OrderStateIndicatorModel(tabItems, fragments, getFragmentManager())
        ));
        // The indicator is inflated into contentContainer before rootView is returned, so the tabs
        // are already in place when the view is attached.
        itemAdapter.createAndBindView(getActivity().getResources(), LayoutInflater.from(getActivity()), contentContainer, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
