/*
 * Builds the orders screen: a centred toolbar titled "订单" with a back icon, above a tab view with
 * four order lists. onCreateMyView inflates the layout, finds the retailers_content container and
 * binds into it a ModelListContainer that holds one OrderStateIndicatorModel. That model receives
 * the four tab labels (all, pending, cancelled, completed) and the four list fragments in the same
 * order.
 */
package com.ralderia.merchant.android.orderRetailers;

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

public class OrderRetailersFragment  extends BaseFragment {



    /**
     * Passed to the toolbar as the title text size.
     */
    private int titleSize = 18;
    private ViewGroup contentView = null;
    /**
     * Created in onCreateMyView; it draws the tab view into contentView.
     */
    private ModelListContainer tabController = null;
    /**
     * 标题信息
     * @return 返回标题
     */
    @Override public ToolBarInfo createToolBarInfo() {
        ToolBarInfo bar = new ToolBarInfo("订单");
        bar.titleSize = this.titleSize;

        bar.showBack = true;
        bar.backIconRes = R.drawable.black_back;

        return bar;
    }
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View local = inflater.inflate(R.layout.fragment_order_retailers, container, false);
        this.contentView = (ViewGroup) local.findViewById(R.id.retailers_content);
        // Paints the tab area white behind the order lists.
        this.contentView.setBackgroundColor(getResources().getColor(R.color.color_common_white));



        List<ViewPagerIndicaterModel.VpTabItem> tabItems = new ArrayList<>();

        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("全部", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("待处理", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("已取消", ""));
        tabItems.add(new ViewPagerIndicaterModel.VpTabItem("已完成", ""));


        // Listed in the same order as tabItems: all orders, pending, cancelled, completed. Each
        // newInstance call starts its fragment at page 1.
        ArrayList<android.app.Fragment> fragments = new ArrayList<android.app.Fragment>() {{
            add(WholeRetailerFragment.newInstance());
            add(HandleRetailerFragment.newInstance());
            add(CancRetailerFragment.newInstance());
            add(CompletedRetailerFragment.newInstance());
        }};

        this.tabController = new ModelListContainer(Arrays.asList(

                new OrderStateIndicatorModel(tabItems, fragments, getFragmentManager())

        ));

        // Must run after contentView has been found, since the tab view is inflated into it.
        this.tabController.createAndBindView(this.getActivity().getResources(), LayoutInflater.from(getActivity()), this.contentView, null);
        return local;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override public boolean isSupportContainerPadding() {
        return false;
    }

    @Override public boolean isTitleCenter() {
        return true;
    }
    @Override public boolean isSupportTopLine() {
        return false;
    }
    @Override public boolean isSupportProgress() {
        return true;
    }

}
