/*
 * Shows the hotel orders screen: a centred "订单" toolbar with a back icon over a tab strip and a
 * pager of four order lists. onCreateMyView inflates the layout, builds four tab labels and four
 * child fragments in matching order, and wraps them in one OrderStateIndicatorModel. A
 * ModelListContainer then builds that model's view and binds it into the retailers_content area.
 */
package com.ralderia.merchant.android.orderHotel;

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
import unnamed.OrderStateIndicatorModel;

public class OrderHotelsFragment extends BaseFragment {

    /**
     * Copied into the toolbar title size in createToolBarInfo.
     */
    private int toolBarTextSize = 18;
    private ModelListContainer pagerAdapter = null;
    private ViewGroup contentLayout = null;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("订单");
        info.titleSize = this.toolBarTextSize;
        info.showBack = true;
        info.backIconRes = R.drawable.black_back;
        return info;

    }

    @Override
    public boolean isTitleCenter() {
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
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_order_retailers, container, false);

        this.contentLayout = (ViewGroup) rootView.findViewById(R.id.retailers_content);
        this.contentLayout.setBackgroundColor(getResources().getColor(R.color.color_common_white));


        List<ViewPagerIndicaterModel.VpTabItem> tabs = new ArrayList<>();


        // Tabs pair with the fragments list by position, so both lists must keep the same order
        // and length: "全部" with WholeHotelFragment, "待处理" with ConfirmHotelFragment, "已取消" with
        // CancHotelFragment, "已完成" with CompletedHotelFragment.
        tabs.add(new ViewPagerIndicaterModel.VpTabItem("全部", ""));
        tabs.add(new ViewPagerIndicaterModel.VpTabItem("待处理", ""));
        tabs.add(new ViewPagerIndicaterModel.VpTabItem("已取消", ""));
        tabs.add(new ViewPagerIndicaterModel.VpTabItem("已完成", ""));

        // Double-brace initialisation creates an anonymous ArrayList subclass that is filled as it
        // is constructed.
        List<Fragment> fragments = new ArrayList<Fragment>() {{
            add(WholeHotelFragment.newInstance());
            add(ConfirmHotelFragment.newInstance());
            add(CancHotelFragment.newInstance());
            add(CompletedHotelFragment.newInstance());
        }};


        // The pages are managed by getFragmentManager(), the manager that holds this fragment
        // itself, rather than by a child manager.
        List<OrderStateIndicatorModel> list = Arrays.asList(
                new OrderStateIndicatorModel(tabs, fragments, getFragmentManager())
        );

        this.pagerAdapter = new ModelListContainer(list);
        // The container inflates its model's view into contentLayout and binds it, and
        // pagerAdapter keeps the container for the fragment's lifetime.
        pagerAdapter.createAndBindView(getActivity().getResources(),
                LayoutInflater.from(getActivity()), this.contentLayout, null);


        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }



}
