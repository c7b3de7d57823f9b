/*
 * LinearLayoutModel that makes the inflated layout vertical and applies a gravity, left by
 * default. Both are set after the parent class has bound the children and added the layout.
 */
package unnamed;

import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class VerticalGravityModel extends LinearLayoutModel {

    public VerticalGravityModel(List<? extends FormItem> modelList, int width, int height) {
        super(modelList, width, height);
    }

    private int gravity = Gravity.LEFT;

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        LinearLayout linearLayout = (LinearLayout) super.createAndBindView(resources, inflater, parent, bindContext);
        // Both setters ask for a new layout pass, so the children already added still pick up the
        // orientation and gravity.
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(gravity);
        return linearLayout;
    }

    public VerticalGravityModel setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Same as setBackgroundRes but returns this type for chaining. It only takes effect if called
     * before binding.
     */
    public VerticalGravityModel setBackgroundDrawableRes(int backgroundRes) {
        setBackgroundRes(backgroundRes);
        return this;
    }
}
