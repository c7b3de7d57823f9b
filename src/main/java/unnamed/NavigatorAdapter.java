package unnamed;

import android.content.Context;

/**
 * Supplies a CommonNavigator with its titles and its indicator.
 */
public interface NavigatorAdapter {

    int getCount();

    /**
     * The title of tab index; the returned object must be a View.
     */
    PagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator drawn under the titles (a View), or null for none.
     */
    PagerIndicator getIndicator(Context context);
}
