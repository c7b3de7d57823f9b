/*
 * Groups the given sub-items into one container view with no model of its own; on bind it picks
 * the compound_image layout only when no container layout was set (a negative id), then lets
 * ViewModelContainer build and bind.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;

import java.util.List;

public class CompoundImageListItem extends ViewModelContainer {

    public CompoundImageListItem(List<? extends FormItem> subItems) {
        super(null, subItems);
    }
    @Override
    public View createAndBindView(Resources res,
            LayoutInflater layoutInflater, ViewGroup parent,
            BindContext bindContext) {
        if (mContainerViewId<0)mContainerViewId = R.layout.compound_image;
        return super.createAndBindView(res, layoutInflater, parent, bindContext);
    }
}
