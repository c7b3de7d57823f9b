/*
 * A form item made of one bold text view and no input. createAndBindView inflates the text view
 * and applies the text, the size and the optional color and background. It adds the view to the
 * container and then sizes it, switching to a weighted width when a weight is set. Clicks go to a
 * ToolBarMenuListener taken from the bind context, together with the configured menu id. The item
 * always reports itself valid and changed, and adds nothing to the parameter maps.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 模型：只有一个CommonTextView组件的表单
 */
public class TextItemModel extends FormItem implements View.OnClickListener {
    /**
     * A value of 0 means no background. Only values above zero are applied.
     */
    protected int backgroundRes;
    protected String text;
    protected ToolBarMenuListener toolBarListener;
    protected int menuId;
    protected int textSize = 14;
    /**
     * A color resource id passed to res.getColor, not a color value. Any value of zero or below,
     * including the default -1, leaves the layout's color.
     */
    protected int textColor = -1;
    /**
     * Any value of zero or below keeps the plain width. A positive weight switches to weighted
     * layout.
     */
    protected int weight = -1;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int width = ViewGroup.LayoutParams.MATCH_PARENT;

    public TextItemModel(String text) {
        this.text = text;
    }

    public TextItemModel setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public TextItemModel setBackground(int backgroundRes) {
        this.backgroundRes = backgroundRes;
        return this;
    }

    public TextItemModel setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public TextItemModel setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        CommonTextView textView = (CommonTextView) inflater.inflate(R.layout.common_tishi_tv, container, false);

        // Only a ToolBarMenuListener is kept. Any other listener leaves the previous one, or none,
        // in place.
        if (bindContext != null && bindContext.getListener() != null && bindContext.getListener() instanceof ToolBarMenuListener) {
            toolBarListener = (ToolBarMenuListener) bindContext.getListener();
        }

        textView.setText(text);
        // Gravity is always forced to LEFT, whatever the layout defines.
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(textSize);

        if (textColor > 0) {
            textView.setTextColor(res.getColor(textColor));
        }

        if (backgroundRes > 0) {
            textView.setBackgroundResource(backgroundRes);
        }

        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
        textView.setOnClickListener(this);
        container.addView(textView);

        // These params were created when the view was inflated against container; height and width
        // are overwritten in place after addView.
        ViewGroup.LayoutParams lp = textView.getLayoutParams();
        lp.height = height;
        lp.width = width;

        // Example: a weight of 2 gives weight 2 and width 0, so the view takes its share of the
        // row's width. The cast needs container to be a LinearLayout.
        if (weight > 0) {
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp1.weight = weight;
            lp1.width = 0;
        }

        return textView;
    }

    public TextItemModel setMenuId(int menuId) {
        this.menuId = menuId;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (toolBarListener != null) {
            toolBarListener.onToolBarMenuClick(menuId, v);
        }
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
    public HashMap<String, String> obtainParam(HashMap<String, String> param) {
        return param;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> param) {
        return param;
    }

    /**
     * Alias of setBackground.
     */
    public TextItemModel setBackgroundRes(int backgroundRes) {
        return setBackground(backgroundRes);
    }
}
