/*
 * Form row with a remote image, a label and a Switch. obtainParam adds the fixed value under the
 * key only while the switch is on. switchView is created in createAndBindView, so the view must be
 * bound before parameters are read.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.base.widget.CommonImageView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * -----------------------------Class Description----------------------------
 * 该类的描述：
 * 带图片和文字的开关项
 *
 */

public class SwitchFormItem extends FormItem {
    private String imageUrl;
    private String label;
    private String value;
    /**
     * Any non-zero value starts the switch on.
     */
    private int defaultChecked = 0;
    private int labelColor;
    /**
     * Passed to setTextSize, which uses sp units by default.
     */
    private int textSize = 12;
    protected String key;
    protected Switch switchView;

    public SwitchFormItem(String key, String label, String value, String imageUrl) {
        this.key = key;
        this.label = label;
        this.value = value;
        this.imageUrl = imageUrl;
    }

    public SwitchFormItem setDefaultChecked(int d) {
        defaultChecked = d;
        return this;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // An off switch adds nothing, and neither does an empty key.
        if (switchView.isChecked()) {
            if (StringUtil.isEmpty(key)) {
                return params;
            }

            params.put(key, value);
        }
        return params;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
        View root = inflater.inflate(R.layout.view_free_servide_tv_switch, parent, false);
        CommonImageView commonImageView = (CommonImageView) root.findViewById(com.android.base.R.id.image);
        commonImageView.loadImageUrl(false, imageUrl);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commonImageView.getLayoutParams();
        // The image is made square at the scaled size 85, with a right margin of scaled size 43.
        int sizeDimen = DensityUtil3.scaleSize(parent.getContext(), 85);
        layoutParams.width = layoutParams.height = sizeDimen;
        int rightMarginDimen = DensityUtil3.scaleSize(parent.getContext(), 43);
        layoutParams.rightMargin = rightMarginDimen;
        //设置文字
        TextView textView = (TextView) root.findViewById(com.android.base.R.id.label_text);
        if (!StringUtil.isEmpty(label)) {
            textView.setText(label);
        }
        if (labelColor > 0) {
            textView.setTextColor(parent.getResources().getColor(labelColor));
        }
        textView.setTextSize(textSize);
        //设置开关
        switchView = (Switch) root.findViewById(com.android.base.R.id.iv_switch);
        // Applies the initial state set through setDefaultChecked.
        switchView.setChecked(defaultChecked != 0);

        parent.addView(root);

        // Row height is scaled from 156, the same as other rows in these forms.
        root.getLayoutParams().height = DensityUtil3.scaleSize(parent.getContext(), 156);

        return root;
    }
}
