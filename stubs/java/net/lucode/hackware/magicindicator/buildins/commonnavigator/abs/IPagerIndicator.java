/*
 * Stand-in for MagicIndicator's IPagerIndicator (see MagicIndicator), with the members
 * this app's navigator and views use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles of a CommonNavigator strip (the implementing class is a View laid out
 * over the whole strip). It is told where the titles are and where the pager is.
 */
public interface IPagerIndicator {

    /**
     * @param titleBounds one rect per title, the title's content area (inside its padding) in this
     *                    indicator's coordinates
     */
    void onPositionDataProvide(List<Rect> titleBounds);

    /**
     * The pager shows page position, moved positionOffset (0..1) of the way to position + 1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
