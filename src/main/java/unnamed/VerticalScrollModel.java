/*
 * Wraps one item in a ScrollView by binding it through a one-element ModelListContainer. It then
 * applies an optional background and weight before adding the ScrollView to the parent.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralderia.merchant.android.R;

import java.util.Arrays;

public class VerticalScrollModel extends FormItem {
    FormItem item;
    public VerticalScrollModel(FormItem item) {
        this.item = item;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        ScrollView layout = (ScrollView) inflater.inflate(R.layout.view_model_vertical_scrollview, parent, false);
        scrollView = layout;
        // Arrays.asList gives a fixed-size list holding only this item, and a new container is
        // built on every bind.
        new ModelListContainer(Arrays.asList(item)).createAndBindView(resources, inflater, layout, bindContext);
        if (backgroundRes != -1) {
            layout.setBackgroundResource(backgroundRes);
        }
        // Zero width plus a weight only has an effect when the parent is a horizontal
        // LinearLayout.
        if (weight > 0){
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = weight;
            layout.setLayoutParams(lp);
        }
        parent.addView(layout);
        return layout;
    }
    private ScrollView scrollView;
    int backgroundRes = -1;
    private int weight = -1;
}
