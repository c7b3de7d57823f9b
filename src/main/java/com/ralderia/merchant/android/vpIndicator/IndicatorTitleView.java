/*
 * Builds one tab title for a MagicIndicator navigator, made of a text label, a circular image and
 * a wrapper whose selected state drives its background. The navigator calls onSelected and
 * onDeselected as pages change, and these switch the label between the two stored colors, show or
 * hide the image, and toggle the wrapper's selected state. Set colors before the first selection,
 * because both color fields start at 0, which as an ARGB int is fully transparent.
 */
package com.ralderia.merchant.android.vpIndicator;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.enums.ImageType;
import com.android.base.widget.CircleImageView;
import com.ralderia.merchant.android.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import unnamed.StringUtil;

public class IndicatorTitleView extends LinearLayout implements IPagerTitleView {
    private CircleImageView ivPic;
    private TextView tvName;
    protected int mSelectedColor;
    protected int mNormalColor;
    protected int mTabBgDrawable;
    private LinearLayout llTab;
    private boolean showImgIcon = true;

    public IndicatorTitleView(Context context) {
        super(context);
        init();
    }


    private void init() {
        // The layout is inflated without a parent and then attached by addView, so the outer
        // LinearLayout's vertical centering positions it.
        View root = inflate(getContext(), R.layout.view_indicator_title, null);
        setGravity(Gravity.CENTER_VERTICAL);
        llTab = (LinearLayout) root.findViewById(R.id.ll_tab);
        ivPic = (CircleImageView) root.findViewById(R.id.iv_img);
        tvName = (TextView) root.findViewById(R.id.tv_name);
        addView(root);
    }


    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // The image shows only on the selected tab and only while showImgIcon is true, while
        // onDeselected hides it whatever the flag says.
        if (showImgIcon)
            ivPic.setVisibility(VISIBLE);
        // The selected state lets a state-list background given through setTabBg change with
        // selection.
        llTab.setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        ivPic.setVisibility(GONE);
        llTab.setSelected(false);
    }

    public void setImg(String url) {
        // A URL that StringUtil reports as empty is ignored, so the current image stays.
        if (!StringUtil.isEmpty(url)) {
            ivPic.loadImageUrl(true, url, ImageType.STORE);
        }
    }


    public void setDrawable(int drawableId) {
        // IDs of 0 or below are skipped, since 0 is never a valid resource ID.
        if (drawableId > 0) {
            ivPic.setImageResource(drawableId);
        }
    }


    /**
     * Empty, so colors and image switch at once on selection instead of blending during a swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    private void setTextColor(int color) {
        tvName.setTextColor(color);
    }

    public void setTextSize(float size) {
        tvName.setTextSize(size);
    }

    public void setText(String name) {
        tvName.setText(name);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }


    public void setTabBg(int tabBg) {
        llTab.setBackgroundResource(tabBg);
    }

    public void setShowImgIcon(boolean showImgIcon) {
        this.showImgIcon = showImgIcon;
    }
}
