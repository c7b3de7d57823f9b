/*
 * Adds an age-range choice to the form. Tapping the row opens the inherited picker with four fixed
 * ranges, and the chosen code becomes numeric ageFrom/ageTo entries when the form collects
 * parameters. The selection itself lives in SelectItem's selectedValue, which its onOptionSelected
 * sets.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AgeSelectItem extends SelectItem implements View.OnClickListener {

    private List<DateRange> options;
    private ClickListener fragment;

    public AgeSelectItem(ClickListener fragment, String paramKey, String title, String description) {
        super( paramKey, title, description);
        this.fragment = fragment;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        View view = super.createAndBindView(resources, inflater, container, bindContext);
        // SelectItem registers no click handler on its row, so this line is what makes a tap open
        // the picker.
        view.setOnClickListener(this);
        return view;
    }


    public AgeSelectItem setOptions(List<DateRange> options) {
        // Installs four options with the values "1" to "4", and obtainParamMap matches on exactly
        // these values.
        this.options =  new ArrayList<DateRange>(){
            {
                add(new DateRange("1", "0-24岁"));
                add(new DateRange("2", "25-48岁"));
                add(new DateRange("3", "49-72岁"));
                add(new DateRange("4", "全部年龄"));
            }
        };
        return this;
    }

    @Override
    public void onClick(View v) {
        // Options exist only after setOptions, so until then a tap does nothing.
        if (options == null) {
            return;
        }
        showPicker(v, title, R.drawable.main_toolbar_menu_bg, options);
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if(StringUtil.isEmpty(selectedValue)){
            return paramMap;
        }

        // Writes ageFrom/ageTo rather than paramKey. For example, choosing "2" puts ageFrom 25 and
        // ageTo 48, while "4" and any unknown value add nothing.
        switch (selectedValue) {
            case "4"://全部
                break;
            case "1":
                paramMap.put("ageFrom", 0);
                paramMap.put("ageTo", 24);
                break;
            case "2":
                paramMap.put("ageFrom", 25);
                paramMap.put("ageTo", 48);
                break;
            case "3":
                paramMap.put("ageFrom", 49);
                paramMap.put("ageTo", 72);
                break;
        }
        return paramMap;
    }
}
