/*
 * Builds a titled row with a value label and an arrow icon, whose value is chosen from a ChartMenu
 * of DateRange options. showPicker opens the menu with this item as its listener. onOptionSelected
 * records the option and its value as a String, and shows its label. obtainParam sends
 * selectedValue and falls back to the label text, while obtainParamMap sends only selectedValue.
 * Subclasses add behavior through onViewBound and their own click handling.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;
import java.util.List;

public class SelectItem extends FormItem implements ChartMenu.OnOptionSelectedListener {

    protected String title;
    protected int iconRes = -1;
    protected String paramKey;
    protected String description;
    protected int minHeight = -1;
    protected String selectedValue;
    private CommonTextView valueView;
    /**
     * Set only by onOptionSelected, and stays null until a menu choice is made.
     */
    DateRange selectedOption;

    public SelectItem(String paramKey, String title, String description) {
        this.paramKey = paramKey;
        this.title = title;
        this.description = description;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        View view = inflater.inflate(R.layout.view_red_enveloper_common_tv, container, false);

        CommonTextView commonTextView = (CommonTextView)view.findViewById(R.id.name_text);
        commonTextView.setText(title);

        CommonImageView arrowImageView = (CommonImageView)view.findViewById(com.android.base.R.id.image);
        // A positive iconRes replaces the default arrow.
        arrowImageView.setImageResource(iconRes > 0 ? iconRes : R.drawable.o_arrow_right);

        valueView = (CommonTextView)view.findViewById(com.android.base.R.id.text);

        container.addView(view);
        view.getLayoutParams().height = minHeight > 0 ? minHeight : DensityUtil3.dip2px(container.getContext(), 156);
        // Runs after the row is added and sized, handing subclasses the value label, the arrow and
        // the image1 view.
        onViewBound(view.getContext(), valueView, (CommonImageView)view.findViewById(com.android.base.R.id.image), (CommonImageView)view.findViewById(R.id.image1));
        return view;
    }

    protected void onViewBound(Context context, CommonTextView valueView, CommonImageView arrowImageView, CommonImageView statusImageView){

    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> paramMap) {
        // An empty paramKey contributes nothing.
        if(StringUtil.isEmpty(paramKey)){
            return paramMap;
        }
        if(!StringUtil.isEmpty(selectedValue)){
            paramMap.put(paramKey, selectedValue);
        }else if(!StringUtil.isEmpty(valueView.getText().toString().trim())){
            paramMap.put(paramKey, valueView.getText().toString().trim());
        }
        return paramMap;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if(StringUtil.isEmpty(paramKey)){
            return paramMap;
        }
        if(!StringUtil.isEmpty(selectedValue)){
            paramMap.put(paramKey, selectedValue);

        }
        return paramMap;
    }

    public void showPicker(View v, final String menuTitle, final int menuStyleRes, List<DateRange> options){
        ChartMenu menu = new ChartMenu();
        // The view's context must be an Activity for this cast to succeed.
        menu.init(v, (Activity) v.getContext(), this, options);
        menu.setBackgroundRes(menuStyleRes);
        menu.setTitle(menuTitle);
        menu.show();
    }

    @Override
    public void onOptionSelected(DateRange option, Object tag) {
        selectedOption = option;
        // valueView is assigned only in createAndBindView, so the row must be bound before a
        // selection arrives.
        selectedValue = String.valueOf(option.getValue());
        valueView.setText(option.getLabel());
    }
}
