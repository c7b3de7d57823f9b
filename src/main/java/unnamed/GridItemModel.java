/*
 * Shows a list of items as a three-column grid inside a form. createAndBindView inflates the grid,
 * marks it as placed in a scroll view, sets fixed spacing, attaches a GridAdapter over the stored
 * list and adds the grid to the container before returning it.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.GridViewInScrollView;

import java.util.ArrayList;

/**
 * GridView 表单模型类
 */
public class GridItemModel extends FormItem {
    private ArrayList<ListItem> items;

    public GridItemModel(ArrayList<ListItem> items) {
        this.items = items;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        GridViewInScrollView gridView = (GridViewInScrollView) inflater.inflate(R.layout.common_gradview, container, false);
        gridView.setInScrollView(true);
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(15);
        gridView.setVerticalSpacing(20);
        // The cast needs the container's context to be an Activity; any other context throws
        // ClassCastException here.
        gridView.setAdapter(new GridAdapter((Activity) container.getContext(), items));
        container.addView(gridView);
        return gridView;
    }
}
