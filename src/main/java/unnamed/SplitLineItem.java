/*
 * Draws a horizontal divider of configurable dp height and color resource; it always validates and
 * adds no parameters.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.R;

import java.util.HashMap;

public class SplitLineItem extends FormItem {

    /**
     * Height in dp; -1 gives a zero-height line.
     */
    private int height = 1;
    /**
     * A color resource id, resolved with res.getColor at bind time, not a color value.
     */
    private int color = R.color.my_bg;

    public SplitLineItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SplitLineItem setColor(int color) {
        this.color = color;
        return this;
    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup root, BindContext binder) {
        View v = layoutInflater.inflate(com.ralderia.merchant.android.R.layout.view_model_split_line, root, false);
        //高度按dp换算, -1 表示高度为0
        int heightPx;
        if (height == -1) {
            heightPx = DensityUtil3.dpToPx(v.getContext(), 0.0F);
        } else {
            // With the default of 1, this becomes DensityUtil3.dpToPx(context, 1).
            heightPx = DensityUtil3.dpToPx(v.getContext(), height);
        }
        TextView line = (TextView) v.findViewById(com.ralderia.merchant.android.R.id.ll_split_line);
        // The line spans the parent's width, and its height is the converted pixel value.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,heightPx);
        line.setLayoutParams(layoutParams);
        line.setBackgroundColor(res.getColor( color));

        root.addView(v);
        return v;
    }


    @Override
    public boolean isValid(Context context) {
        return true;
    }


    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        return params;

    }

    /**
     * Alias of setColor.
     */
    public SplitLineItem lineColor(int color) {
        return setColor(color);
    }
}
