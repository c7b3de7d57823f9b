/*
 * Adds an empty Space to the parent that, with zero width and weight 1, takes the horizontal room
 * left over by its siblings, pushing items after it toward the end. The params cast requires a
 * LinearLayout parent.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

public class FlexSpaceItem extends FormItem {

    @Override
    public View createAndBindView(Resources res,
            LayoutInflater layoutInflater, ViewGroup parent,
            BindContext bindContext) {
        Space space = new Space(parent.getContext());
        parent.addView(space);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) space.getLayoutParams();
        layoutParams.width = 0;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 1;
        return space;
    }

}
