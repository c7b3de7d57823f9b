package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.base.adapter.ModeType;

import java.util.List;

/**
 * Adapter for ListView and GridView rows made of ListItem objects. The list is kept by reference,
 * so a caller may change it and call notifyDataSetChanged. Every element must be a ListItem; the
 * list may be typed more loosely (FormItem, Object) by the caller.
 * <p>
 * Each ModeType is its own view type, so a recycled view is only handed to an item of the same
 * type; items with no type share one more view type.
 */
public class GridAdapter extends BaseAdapter {

    private final Activity activity;
    private final LayoutInflater inflater;
    private final List<?> items;

    public GridAdapter(Activity activity, List<?> items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return (ListItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ModeType.values().length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        ModeType type = getItem(position).getType();
        return type == null ? ModeType.values().length : type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItem(position);
        View view = convertView;
        if (view == null) {
            view = item.newView(activity, inflater, parent);
        }
        item.bindView(activity, inflater, view);
        return view;
    }
}
