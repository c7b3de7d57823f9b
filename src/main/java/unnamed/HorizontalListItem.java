/*
 * Shows a horizontally scrolling list inside a form, using an adapter and click listener supplied
 * before binding. createAndBindView inflates view_model_horizontal_listview, applies the height,
 * adapter and listener when they are set, and adds the view to the parent.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.HorizontalListView;

public class HorizontalListItem extends FormItem
{
    private GridAdapter adapter;
    /**
     * Pixel height of the list. Values of 0 or below keep the layout's height.
     */
    private int height = -1;
    /**
     * No setter here. The field is package-visible and assigned directly, and null sets no click
     * listener.
     */
    AdapterView.OnItemClickListener itemClickListener;

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        View localView = paramLayoutInflater.inflate(R.layout.view_model_horizontal_listview, paramViewGroup, false);
        HorizontalListView localHorizontalListView = (HorizontalListView)localView.findViewById(R.id.lv_datas);
        if (this.height > 0)
            localHorizontalListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.height));
        if (this.adapter != null)
            localHorizontalListView.setAdapter(this.adapter);
        if (this.itemClickListener != null)
            localHorizontalListView.setOnItemClickListener(this.itemClickListener);
        paramViewGroup.addView(localView);
        return localView;
    }

    public HorizontalListItem setAdapter(GridAdapter paramGridAdapter)
    {
        this.adapter = paramGridAdapter;
        return this;
    }

    public HorizontalListItem setHeight(int paramInt)
    {
        this.height = paramInt;
        return this;
    }

    /**
     * Same as setHeight: the value sizes the whole list, not each item.
     */
    public HorizontalListItem setItemHeight(int paramInt)
    {
        return setHeight(paramInt);
    }
}
