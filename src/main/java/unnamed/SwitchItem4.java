/*
 * A switch row with a title and a line of text beneath it, whose value is the Switch's checked
 * state. obtainParam writes "1" or "0", while obtainParamMap writes a Boolean and then passes the
 * map on to FormItem's obtainParamMap. The row is always valid. createAndBindView must run before
 * either parameter method, because it assigns switchView.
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

public class SwitchItem4 extends FormItem {

    /**
     * Assigned in createAndBindView; both parameter methods read it.
     */
    protected Switch switchView;
    protected String paramKey;
    private String titleText;
    private String bottomText;
    /**
     * Only a positive resource id is applied to the title colour; at 0 the layout's colour stays.
     */
    private int titleColorRes;
    private int defaultColor = 0;
    /**
     * Passed to TextView.setTextSize(float), which reads it in scaled pixels.
     */
    private int textSize = 12;

    /**
     * @param paramKey 参数key
     */
    public SwitchItem4(String paramKey, String titleText, String bottomText) {
        super();
        this.paramKey = paramKey;
        this.titleText = titleText;
        this.bottomText = bottomText;

    }




    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {

        boolean checked = switchView.isChecked();
        // The key is always written, "1" for on and "0" for off.
        params.put(paramKey, checked ? "1" : "0");
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        boolean checked = switchView.isChecked();
        params.put(paramKey, checked);
        // Unlike obtainParam, the result comes from FormItem's obtainParamMap after the Boolean
        // has been added.
        return super.obtainParamMap(params);
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parentContainer, BindContext bindContext) {
        View contentView = inflater.inflate(R.layout.release_ralderia_dou_switch, parentContainer, false);
        // The title and switch ids come from the base library's resources, and the bottom label id
        // comes from the app's.
        TextView titleTV = (TextView) contentView.findViewById(com.android.base.R.id.label_text);
        TextView bottomTV = (TextView) contentView.findViewById(R.id.label_text_bttom);
        if(!StringUtil.isEmpty(titleText)){
            titleTV.setText(titleText);
        }

        // A resource id of 0 or below skips the colour change.
        if(titleColorRes>0){
            titleTV.setTextColor(parentContainer.getResources().getColor(titleColorRes));
        }
        titleTV.setTextSize(textSize);
        if(!StringUtil.isEmpty(bottomText)){
            bottomTV.setText(bottomText);
        }

        switchView = (Switch) contentView.findViewById(com.android.base.R.id.iv_switch);


        parentContainer.addView(contentView);
        View view =  contentView;
        // A fixed 228 design px height, with no fixedHeight override as in the text rows.
        view.getLayoutParams().height = DensityUtil3.dpToPx(parentContainer.getContext(), 228);

        return contentView;
    }



}
