/*
 * Form row with a label and a switch. It always passes validation and writes the switch state as
 * "1" or "0" under key. The switch is looked up at bind time, so obtainParam must not be called
 * before createAndBindView.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class SwitchItem extends FormItem {
    protected String key;
    private String title;
    /**
     * A color resource id. The default 0 keeps the layout's color; only positive ids are resolved.
     */
    private int titleColor;
    /**
     * Any non-zero value starts the switch on. For example, setDefaultChecked(2) starts it
     * checked.
     */
    private int defaultChecked = 0;
    /**
     * Passed to TextView.setTextSize(float), which reads it as scaled pixels, so 12 means 12sp.
     */
    private int textSize = 12;
    public SwitchItem(String key, String title){
        this.key = key;
        this.title = title;
    }
    public SwitchItem setDefaultChecked(int defaultChecked) {
        this.defaultChecked = defaultChecked;
        return this;
    }
    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        boolean b = switchView.isChecked();
        // The state is written even if the switch was never touched, so the starting state is sent
        // as well.
        params.put(key, b ? "1" : "0");
        return params;
    }
    protected Switch switchView;
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View root = inflater.inflate(R.layout.common_tv_switch, parent, false);
        TextView textView = (TextView) root.findViewById(com.android.base.R.id.label_text);
        if (!StringUtil.isEmpty(title)) {
            textView.setText(title);
        }
        if (titleColor > 0){
            textView.setTextColor(parent.getResources().getColor(titleColor));
        }
        textView.setTextSize(textSize);
        switchView = (Switch) root.findViewById(com.android.base.R.id.iv_switch);
        switchView.setChecked(defaultChecked != 0 ? true : false);
        parent.addView(root);
        root.getLayoutParams().height = DensityUtil3.toPx(parent.getContext(), 156);
        return root;
    }
    @Override
    public boolean isValid(Context context) {
        return true;
    }
}
