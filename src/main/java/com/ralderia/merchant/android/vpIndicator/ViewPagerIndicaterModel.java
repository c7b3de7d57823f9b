/*
 * Builds a form item that shows a row of tab titles above a fragment pager, plus a "more" label.
 * createAndBindView inflates the layout and gives a CommonNavigator an adapter that asks
 * createTitleView and createIndicator for each tab. It then binds the MagicIndicator to the
 * ViewPager through ViewPagerHelper and fills the pager with the fragments. Clicking a title sets
 * the pager's current item, and the binding carries that change back to the titles' onSelected and
 * onDeselected. Titles and fragments are paired only by position, so the two lists must be in the
 * same order.
 */
package com.ralderia.merchant.android.vpIndicator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

import java.io.Serializable;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.FragmentsAdapter;

public class ViewPagerIndicaterModel extends FormItem {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private TextView moreText;
    private List<VpTabItem> tabItems;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Never reassigned in this class, so the pager always opens on the first page.
     */
    private int currentPage = 0;
    private View rootView;



    public ViewPagerIndicaterModel(List<VpTabItem> tabItems, List<Fragment> fragments, FragmentManager fragmentManager
    ) {
        this.tabItems = tabItems;
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;


    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, FormItem.BindContext bindContext) {
        rootView = inflater.inflate(R.layout.view_viewpager_indicater, parent, false);

        indicator = (MagicIndicator) rootView.findViewById(R.id.mi_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_container);
        moreText = (TextView) rootView.findViewById(R.id.tv_more);
        // getMoreVisibility is public and non-final, so a subclass can override it to hide the
        // label.
        moreText.setVisibility(getMoreVisibility());
        CommonNavigator commonNavigator = new CommonNavigator(rootView.getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // A null tab list gives zero tabs, so getTitleView is never asked for an index and
                // tabItems.get is not reached.
                return tabItems == null ? 0 : tabItems.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return createTitleView(context, index, tabItems.get(index), viewPager);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return createIndicator(context);
            }

        });
        indicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind registers a pager listener that forwards scroll, selection and
        // scroll-state changes to the indicator, which passes them to the title views.
        ViewPagerHelper.bind(indicator, viewPager);
        // The pages come from the fragment list given to the constructor, and tab index i maps to
        // fragment i.
        viewPager.setAdapter(new FragmentsAdapter(fragmentManager, fragments));
        applyIndicatorPadding(commonNavigator, rootView.getContext());

        viewPager.setCurrentItem(currentPage);
        // All callbacks here are empty, so selection handling rests entirely on the
        // ViewPagerHelper binding above.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The view was inflated with attachToRoot false, so it is added to parent here by hand and
        // also returned to the caller.
        parent.addView(rootView);
        return rootView;
    }


    public void applyIndicatorPadding(CommonNavigator navigator, Context context) {
        // Only the left side gets 43 design px. For example, on a 720 px wide screen that is 22 px.
        int indicatorPadding = DensityUtil3.dpToPx(navigator.getContext(), 43);
        indicator.setPadding(indicatorPadding, 0, 0, 0);
    }

    public IPagerIndicator createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // A line height of 0 draws no underline, so selection shows only through the title views'
        // colors, image and background.
        indicator.setLineHeight(0f);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        return indicator;
    }

    public IPagerTitleView createTitleView(Context context, int index, VpTabItem item, ViewPager viewPager) {

        IndicatorTitleView titleView = new IndicatorTitleView(context);
        // Item colors are resource IDs resolved to ARGB ints here. When the item's constructor did
        // not set them, the defaults declared in VpTabItem apply.
        titleView.setNormalColor(context.getResources().getColor(item.getTextNormolColor()));
        titleView.setSelectedColor(context.getResources().getColor(item.getTextSelectedColor()));
        titleView.setText(item.getName());
        titleView.setImg(item.getImg());

        titleView.setTabBg(R.drawable.selecor_bg_indicator_category);
        // A text size of 0, the field's default, keeps the size from the title layout. Any other
        // value goes to TextView.setTextSize, which reads it as sp, so 14 means 14 sp.
        if (item.getTextSize() != 0) {
            titleView.setTextSize(item.getTextSize());
        }
        // index is captured for each title, so a click on the third title calls setCurrentItem(2).
        titleView.setOnClickListener(v -> selectPage(viewPager, index, v));
        return titleView;
    }

    private static void selectPage(ViewPager viewPager, int index, View titleView) {
        viewPager.setCurrentItem(index);
    }


    public int getMoreVisibility() {
        return View.VISIBLE;
    }

    /**
     * Describes one tab: label, image URL, an optional text size, two color resource IDs, two
     * arrow drawable IDs, an id and an event string. Each constructor fills a different subset,
     * and any field it skips keeps its declared default, for example a text size of 0 and the hint
     * and title colors. Being Serializable, an item can travel in a Bundle or Intent extra.
     */
    public static class VpTabItem implements Serializable {
        private String name;
        private String img;
        private int textSize;
        private int id;
        private int drawableId = R.drawable.sort_icon_arrow_down; //默认显示的箭头图标
        private int drawableUpId = R.drawable.sort_icon_arrow_up;
        private int textNormolColor = R.color.color_ed_hint;
        private int textSelectedColor = R.color.color_tv_title;
        private String event;

        public VpTabItem(String name, String img, String event) {
            this.name = name;
            this.img = img;
            this.event = event;
        }

        public VpTabItem(String name, String img, int textSize, int textNormolColor, int textSelectedColor) {
            this.name = name;
            this.img = img;
            this.textSize = textSize;
            this.textNormolColor = textNormolColor;
            this.textSelectedColor = textSelectedColor;
        }

        public VpTabItem(String name, String img, int drawableId, int drawableUpId) {
            this.name = name;
            this.img = img;
            this.drawableId = drawableId;
            this.drawableUpId = drawableUpId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public VpTabItem() {
        }

        public VpTabItem(String name, String img) {
            this.name = name;
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg() {
            return img;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getTextNormolColor() {
            return textNormolColor;
        }

        public void setTextNormolColor(int textNormolColor) {
            this.textNormolColor = textNormolColor;
        }

        public int getTextSelectedColor() {
            return textSelectedColor;
        }

        public void setTextSelectedColor(int textSelectedColor) {
            this.textSelectedColor = textSelectedColor;
        }

        public String getEvent() {
            return event;
        }

    }
}
