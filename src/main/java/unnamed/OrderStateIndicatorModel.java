/*
 * Configures a tab indicator for order-state pages. Each tab title is an OrderStateTitleView that
 * moves the ViewPager to its own index when tapped. The "more" control is hidden. The titles are
 * stretched so they split the navigator's width evenly. The constructor passes the tab items,
 * fragments and fragment manager straight to ViewPagerIndicaterModel.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.personal_settings.OrderStateTitleView;
import com.ralderia.merchant.android.vpIndicator.ViewPagerIndicaterModel;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class OrderStateIndicatorModel extends ViewPagerIndicaterModel {


    public OrderStateIndicatorModel(List<VpTabItem> vpTabItems, List<Fragment> fragments, FragmentManager fragmentManager) {
        super(vpTabItems, fragments, fragmentManager);
    }

    @Override
    public IPagerTitleView createTitleView(Context context, final int i, VpTabItem data, ViewPager viewPager) {
        OrderStateTitleView titleView = new OrderStateTitleView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(data.getName());
        titleView.setOnClickListener(vv -> {
            selectPage(viewPager, i, vv);
        });
        return titleView;
    }

    /**
     * Only i is used; the clicked view argument is ignored.
     */
    private static void selectPage(ViewPager viewPager, int i, View vv) {
        viewPager.setCurrentItem(i);
    }



    @Override
    public int getMoreVisibility() {
        // GONE hides the more control for this indicator.
        return View.GONE;
    }


    @Override
    public void applyIndicatorPadding(CommonNavigator commonNavigator, Context context) {
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleContainer.getLayoutParams();
        FrameLayout viewGroup = (FrameLayout) titleContainer.getParent();
        ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
        // Spread the tab titles evenly over the measured navigator width
        commonNavigator.post(() -> {
            // This runs inside post, so the navigator has gone through measuring; before that,
            // getMeasuredWidth may still return 0.
            layoutParams.width = commonNavigator.getMeasuredWidth();
            // The title container gets the same width as its FrameLayout parent.
            params.width = layoutParams.width;
            ((FrameLayout) titleContainer.getParent()).setLayoutParams(layoutParams);
            titleContainer.setLayoutParams(params);
            // Uses integer division. For example, 1080 px over 4 titles gives 270 each, and any
            // remainder pixels are left unused. With no children this division throws
            // ArithmeticException.
            int width = layoutParams.width / titleContainer.getChildCount();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View view = titleContainer.getChildAt(i);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams1.width = width;
                view.setLayoutParams(layoutParams1);
            }
        });
    }
}
