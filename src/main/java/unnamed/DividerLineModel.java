/*
 * Item that inflates a line layout and colors its line_h view. It takes no input: it always
 * reports changed data and validity and leaves both parameter maps unchanged. The color is given
 * as a resource id. setColor, setLineColor and setBackgroundColorRes all set the same field and
 * return this for chaining. The margin overrides do the same and narrow the return type to this
 * class.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lzy.ninegrid.R;

import java.util.HashMap;

/**
 * 自动转换成水平分割线,一般用于竖直方向上的分割线
 */
public class DividerLineModel extends FormItem {

    /**
     * -1 means unset. Any id that is not positive falls back to color_line_h.
     */
    int backgroundColorRes = -1;

    public DividerLineModel() {
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View view = inflater.inflate(R.layout.common_h_line, parent, false);
        // The resource id is resolved at bind time, so setting a color after createAndBindView
        // does not change a line that is already shown.
        view.findViewById(com.android.base.R.id.line_h).setBackgroundColor(
                resources.getColor(backgroundColorRes > 0 ? backgroundColorRes : com.ralderia.merchant.android.R.color.color_line_h)
        );
        parent.addView(view);
        return view;
    }

    public DividerLineModel setBackgroundColorRes(int backgroundColorRes) {
        this.backgroundColorRes = backgroundColorRes;
        return this;
    }

    @Override
    public boolean isChangeData(Context context) {
        return true;
    }
    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        return params;
    }

    public DividerLineModel setColor(int colorRes) {
        return setBackgroundColorRes(colorRes);
    }

    public DividerLineModel setLineColor(int colorRes) {
        return setBackgroundColorRes(colorRes);
    }

    /**
     * This override exists only to return DividerLineModel, so callers can keep chaining this
     * class's own setters.
     */
    @Override
    public DividerLineModel setMarginTop(int margin) {
        super.setMarginTop(margin);
        return this;
    }

    @Override
    public DividerLineModel setMarginBottom(int margin) {
        super.setMarginBottom(margin);
        return this;
    }
}
