/*
 * A pager tab title that switches between two fixed looks: onSelected applies the main highlight
 * colour at 16 sp, and onDeselected restores the original text colours at 12 sp. onEnter and
 * onLeave do nothing, so the change happens at once when the selection changes and does not blend
 * during a swipe.
 */
package com.ralderia.merchant.android.personal_settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.AppCompatTextView;

import com.ralderia.merchant.android.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class OrderStateTitleView extends AppCompatTextView implements IPagerTitleView {

    private int textSize=16;
    private int notextSize=12;
    private final ColorStateList normalTextColors;

    public OrderStateTitleView(Context context) {
        super(context);
        // Captured before any selection change, so onDeselected can restore the text view's
        // original colours.
        normalTextColors = getTextColors();
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {

        //设置主色
        setTextColor(getResources().getColor(R.color.color_main_city_tv));
        setTextSize(textSize);
    }

    @Override
    public void onDeselected(int index, int totalCount) {

        //设置普通颜色
        setTextColor(normalTextColors);
        setTextSize(notextSize);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }
}
