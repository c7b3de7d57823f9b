/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (see MagicIndicator), with the members
 * this app's navigator and views use.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Supplies a CommonNavigator with its titles and its indicator.
 */
public interface CommonNavigatorAdapter {

    int getCount();

    /**
     * The title of tab index; the returned object must be a View.
     */
    IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator drawn under the titles (a View), or null for none.
     */
    IPagerIndicator getIndicator(Context context);
}
