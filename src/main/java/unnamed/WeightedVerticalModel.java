/*
 * Vertical LinearModel-style layout that can also take a share of a horizontal parent's width by
 * weight. Orientation, gravity and weight are applied to the layout that LinearLayoutModel
 * returns, after that layout has already been added to the parent.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class WeightedVerticalModel extends LinearLayoutModel {

    public WeightedVerticalModel(List<? extends FormItem> modelList, int width, int height) {
        super(modelList, width, height);
    }
    private int gravity = Gravity.LEFT;
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        LinearLayout linearLayout = (LinearLayout) super.createAndBindView(resources, inflater, parent, bindContext);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(gravity);
        // The cast expects the parent to have converted the params to LinearLayout.LayoutParams
        // when the layout was added, so a positive weight needs a LinearLayout parent.
        if (weight > 0) {
            ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
            ((LinearLayout.LayoutParams)layoutParams).width = 0;
            ((LinearLayout.LayoutParams)layoutParams).weight = weight;
        }
        return linearLayout;
    }

    public WeightedVerticalModel setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }
    /**
     * -1 keeps the width given to the constructor. A positive value sets the width to 0 so the
     * weight decides it; for example, two models with weight 1 split the row in half.
     */
    int weight = -1;
    public WeightedVerticalModel setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    /**
     * Takes a color resource id, used as the background.
     */
    public WeightedVerticalModel setBackgroundColorRes(int colorRes) {
        setBackgroundRes(colorRes);
        return this;
    }

    /**
     * Takes a color resource id, used as the background.
     */
    public WeightedVerticalModel setBgColor(int colorRes) {
        setBackgroundRes(colorRes);
        return this;
    }
}
