/*
 * Wraps a list of child form items in one horizontal LinearLayout and treats them as a single form
 * item. createAndBindView inflates the row and lets a ModelListContainer build every child into
 * it. It then applies the optional background and gravity and adds the row to the container.
 * Validation and parameter collection walk the children in order and skip null entries. A click on
 * the row goes to a ToolBarMenuListener taken from the bind context, together with the menu id set
 * beforehand.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.R;

import java.util.HashMap;
import java.util.List;

/**
 * 模型：水平 LinearLayout 容器，内含若干子表单
 */
public class LinearItemModel extends FormItem implements View.OnClickListener {
    List<FormItem> children;
    /**
     * -1 means unset: createAndBindView then leaves the inflated layout's own background and
     * gravity in place.
     */
    int backgroundRes = -1;
    int gravity = -1;

    private int width = LinearLayout.LayoutParams.MATCH_PARENT;
    private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
    private int menuId;
    protected ToolBarMenuListener toolBarListener;

    public LinearItemModel(List<FormItem> children) {
        this.children = children;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        LinearLayout layout = ((LinearLayout) inflater.inflate(R.layout.view_model_horizontal_linearlayout
                , container, false));

        // Only a listener that is a ToolBarMenuListener is kept. Any other listener leaves
        // toolBarListener as it was, so row clicks do nothing unless an earlier bind set it.
        if (bindContext != null && bindContext.getListener() != null && bindContext.getListener() instanceof ToolBarMenuListener) {
            toolBarListener = (ToolBarMenuListener) bindContext.getListener();
        }

        if (children != null) {
            ModelListContainer modelListContainer = new ModelListContainer(children);
            modelListContainer.createAndBindView(res, inflater, layout, bindContext);
        }

        if (backgroundRes != -1) {
            layout.setBackgroundResource(backgroundRes);
        }

        if (gravity != -1) {
            layout.setGravity(gravity);
        }

        // Replaces the layout params produced by inflation. By default the row is full width with
        // wrap-content height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(lp);
        layout.setOnClickListener(this);
        container.addView(layout);

        return layout;
    }

    public LinearItemModel setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public LinearItemModel setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public boolean isValid(Context context) {
        // Stops at the first child that reports invalid. An empty or null child list counts as
        // valid.
        int size = this.children == null ? 0 : this.children.size();
        for (int i = 0; i < size; i++) {
            FormItem subChild = this.children.get(i);
            if (subChild != null && !subChild.isValid(context)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        // Every child writes into the same map, so a later child overwrites an earlier child's
        // value under the same key.
        int size = this.children == null ? 0 : this.children.size();
        for (int i = 0; i < size; i++) {
            FormItem subChild = this.children.get(i);
            if (subChild != null) {
                subChild.obtainParam(param);
            }
        }

        return param;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> param) {
        int size = this.children == null ? 0 : this.children.size();
        for (int i = 0; i < size; i++) {
            FormItem subChild = this.children.get(i);
            if (subChild != null) {
                subChild.obtainParamMap(param);
            }
        }

        return param;
    }

    @Override
    public void onClick(View v) {
        if (toolBarListener != null) {
            toolBarListener.onToolBarMenuClick(menuId, v);
        }
    }

    /**
     * This id is passed to onToolBarMenuClick; it stays 0 if never set.
     */
    public LinearItemModel setMenuId(int menuId) {
        this.menuId = menuId;
        return this;
    }
}
