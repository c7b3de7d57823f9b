/*
 * Places a list of ListItem cells into a three-column grid inside the form. It inflates the grid,
 * attaches a GridAdapter over the given items, adds the grid to the parent and returns it.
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

public class GridItemsBinder extends FormItem {
	private ArrayList<ListItem> items;

	public GridItemsBinder(ArrayList<ListItem> items) {
		this.items = items;
	}

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater,
			ViewGroup parent, BindContext bindCtx) {
		GridViewInScrollView gradView = (GridViewInScrollView) inflater.inflate(
				R.layout.common_gradview, parent, false);
		gradView.setInScrollView(true);
		gradView.setNumColumns(3);
		// The parent's context must be an Activity, or this cast throws ClassCastException.
		GridAdapter gridadpater = new GridAdapter((Activity) parent.getContext(), items);
		gradView.setAdapter(gridadpater);
		parent.addView(gradView);

		return gradView;
	}
}
