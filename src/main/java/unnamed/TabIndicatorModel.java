/*
 * Configures a view pager indicator whose titles are IndicatorTitleView tabs styled from each
 * VpTabItem. The tabs are stretched to equal widths across the navigator. Tapping a tab switches
 * the ViewPager page and posts a TabEvent with that tab's event string on the default EventBus, so
 * subscribers can react without holding a reference to the pager. The more button is always
 * hidden.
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

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.vpIndicator.IndicatorTitleView;
import com.ralderia.merchant.android.vpIndicator.ViewPagerIndicaterModel;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class TabIndicatorModel extends ViewPagerIndicaterModel {

    public TabIndicatorModel(List<VpTabItem> tabItems, List<Fragment> fragments, FragmentManager fm) {
        super(tabItems, fragments, fm);
    }

    @Override
    public IPagerTitleView createTitleView(Context context, int i, final VpTabItem item, final ViewPager pager) {
        IndicatorTitleView titleView = new IndicatorTitleView(context);

        // The colors are resource ids stored in the item, resolved through the context's
        // resources.
        titleView.setNormalColor(context.getResources().getColor(item.getTextNormolColor()));
        titleView.setSelectedColor(context.getResources().getColor(item.getTextSelectedColor()));
        titleView.setText(item.getName());
        titleView.setGravity(Gravity.CENTER);
        titleView.setImg(item.getImg());
        titleView.setDrawable(item.getDrawableId());
        titleView.setTabBg(R.drawable.selecor_bg_indicator_category);
        // A text size of 0 keeps the title view's default size.
        if (item.getTextSize() != 0) {
            titleView.setTextSize(item.getTextSize());
        }
        // The lambda captures position i, so each tab selects its own page.
        titleView.setOnClickListener(v -> {
            selectTab(pager, i, item, v);
        });

        return titleView;
    }

    private static void selectTab(ViewPager pager, int i, VpTabItem item, View v) {
        pager.setCurrentItem(i);
        // Posted after the page change is requested, carrying the tapped item's event string.
        EventBus.getDefault().post(new TabEvent(item.getEvent()));
    }

    @Override
    public void applyIndicatorPadding(CommonNavigator commonNavigator, Context context) {
        LinearLayout container = commonNavigator.getTitleContainer();
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
        final ViewGroup.LayoutParams np = ((FrameLayout) container.getParent()).getLayoutParams();
        // The widths are set inside a post so they run after the navigator has been measured;
        // before that, its measured width would still be 0.
        commonNavigator.post(() -> {
            np.width = commonNavigator.getMeasuredWidth();
            lp.width = np.width;
            ((FrameLayout) container.getParent()).setLayoutParams(np);
            container.setLayoutParams(lp);

            int count = container.getChildCount();
            //计算标题当前宽度
            final int w = np.width / count;
            for (int i = 0; i < count; i++) {
                View indicatorView = container.getChildAt(i);
                LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                lp1.width = w;
                indicatorView.setLayoutParams(lp1);
            }
        });
    }

    @Override
    public int getMoreVisibility() {
        return View.GONE;
    }
}
