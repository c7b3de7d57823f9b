/*
 * Wraps a ListViewInScrollView in a form item, passing it the in-scroll-view flag, optional
 * background, adapter and item click listener when the view is built. Each of these is read only
 * in createAndBindView, so they must be set before binding; later calls change the fields but not
 * the list.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.ListViewInScrollView;

public class ListViewItem extends FormItem {
    private GridAdapter adapter;
    private ListViewInScrollView listView;
    /**需要自定义背景的情况，需要在 bindview之前调用 */
    int backgroundRes = -1;
    
    private boolean inScrollView = false;
    
    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup parent, BindContext bindContext) {
        View v = layoutInflater.inflate(R.layout.view_model_listview, parent, false);
        listView = (ListViewInScrollView) v.findViewById(R.id.lv_datas);
        listView.setInScrollView(inScrollView);
        
        if (backgroundRes != -1 ) v.setBackgroundResource(backgroundRes);
        if (adapter!= null ) listView.setAdapter(adapter);
        if (itemClickListener != null) listView.setOnItemClickListener(itemClickListener);
        parent.addView(v);
        return v;
    }
    
    public ListViewItem setInScrollView(boolean inScrollView){
        this.inScrollView = inScrollView;
        return this;
    }
    
    public ListViewItem setAdapter(GridAdapter adapter){
        this.adapter = adapter;
        return this;
    }

    /**
     * Package-private, so only code in this package can set it; null leaves the list without a
     * click listener.
     */
    AdapterView.OnItemClickListener itemClickListener;
    
}
