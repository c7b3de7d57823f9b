package unnamed;

import android.view.View;

/**
 * Receives clicks on menu-like items, with the menu id the item was given.
 */
public interface ToolBarMenuListener {

    void onToolBarMenuClick(int menuId, View view);
}
