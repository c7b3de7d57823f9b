/*
 * Item that inflates a LinearLayout and binds its own list of items into it through a
 * ModelListContainer. It then applies an optional background, gravity, wrap-content size and
 * weight before adding the layout to the parent. Each option uses -1 or false to mean unset. The
 * setters return this for chaining, and setColumnWeight and gravity are other names for setWeight
 * and setGravity.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.R;

import java.util.List;

public class VerticalLinearModel extends FormItem {
    List<FormItem> items;
    public VerticalLinearModel(List<FormItem> items) {
        this.items = items;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        ModelListContainer container;
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_model_vertical_linearlayout, parent, false);
        layoutView = layout;
        container = new ModelListContainer(items);
        container.createAndBindView(resources, inflater, layout, bindContext);
        // Any value other than -1 is passed on, and setBackgroundResource with 0 removes the
        // background.
        if (backgroundRes != -1) {
            layout.setBackgroundResource(backgroundRes);
        }
        if (gravity != -1) {
            layout.setGravity(gravity);
        }
        // If wrapContent and a positive weight are both set, the weight params are applied last
        // and replace the wrap-content ones.
        if (wrapContent) {
            layout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }
        if (weight > 0) {
            // Zero width plus a weight lets a horizontal LinearLayout parent share its spare width
            // by weight. For example, columns with weights 1 and 2 get one third and two thirds.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.weight = weight;
            layout.setLayoutParams(lp);
        }
        parent.addView(layout);
        return layout;
    }
    private boolean wrapContent;
    private LinearLayout layoutView;
    public VerticalLinearModel setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        return this;
    }
    int backgroundRes = -1;
    public VerticalLinearModel setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }
    private int gravity = -1;
    public VerticalLinearModel setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
    private int weight = -1;
    public VerticalLinearModel setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public VerticalLinearModel setColumnWeight(int weight) {
        return setWeight(weight);
    }
    public VerticalLinearModel gravity(int gravity) {
        return setGravity(gravity);
    }
}
