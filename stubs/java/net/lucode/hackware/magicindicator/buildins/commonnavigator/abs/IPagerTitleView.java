/*
 * Stand-in for MagicIndicator's IPagerTitleView (see MagicIndicator), with the members
 * this app's navigator and views use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title in a CommonNavigator strip (the implementing class is a View). The navigator tells
 * it when its page becomes selected or not, and how far it is entering or leaving while the pager
 * is dragged between two pages.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * @param enterPercent 0..1, how far this title's page has come in
     * @param leftToRight  true while the pager moves on to a higher page index
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);

    /**
     * @param leavePercent 0..1, how far this title's page has gone out
     * @param leftToRight  true while the pager moves on to a higher page index
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);
}
