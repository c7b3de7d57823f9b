package unnamed;

import android.view.ViewGroup;

/**
 * A pull-to-refresh container as seen by its RefreshLoadMoreListener. The SmartRefreshLayout
 * widget implements it.
 */
public interface RefreshLayout {

    /**
     * The container view itself, e.g. to post a delayed reload on its thread.
     */
    ViewGroup getLayout();
}
