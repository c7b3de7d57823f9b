/*
 * Makes a select-style row open a picker listing the DateRange entries given to setMenuItems when
 * tapped. Until that list is set, taps do nothing.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;

import java.util.List;

public class PopupMenuItem extends SelectItem implements View.OnClickListener {
    private ItemHost menuHandler;
    private List<DateRange> menuItems;

    public PopupMenuItem(ItemHost menuHandler, String key, String title, String description) {
        super(key, title, description);
        this.menuHandler = menuHandler;
    }

    public PopupMenuItem setMenuItems(List<DateRange> menuItems) {
        this.menuItems = menuItems;
        return this;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, FormItem.BindContext listener) {
        View fieldView = super.createAndBindView(resources, inflater, container, listener);
        // The whole row is the click target, not just a child view.
        fieldView.setOnClickListener(this);

        return fieldView;
    }

    @Override
    public void onClick(View v) {
        if (menuItems == null) {
            return;
        }
        showPicker(v, title, R.drawable.main_toolbar_menu_bg, menuItems);
    }
}
