/*
 * A list row of ModeType.LINE that is a bare View filled with the common_list_press color, its
 * minimum height set to the lineHeight passed to the constructor; bindView does nothing since the
 * divider carries no data.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.R;
import com.android.base.adapter.ModeType;

public class LineDividerItem extends ListItem {

    private int lineHeight;
    public LineDividerItem(int lineHeight) {
        super(ModeType.LINE);
        this.lineHeight = lineHeight;
    }

    @Override
    public View createView(Context context, LayoutInflater layoutInflater, ViewGroup parent) {
        View v = new View(parent.getContext());
        int color = context.getResources().getColor(R.color.common_list_press);
        v.setBackgroundColor(color);
        v.setMinimumHeight(lineHeight);
        return v;
    }

    @Override
    public void bindView(Context context, LayoutInflater layoutInflater,
            View itemView) {
    }

}
