/*
 * A three-option picker row. A tap shows a ChartMenu with codes 0, 1 and 2. The chosen code is
 * stored and its name becomes the row text. The stored code gates isValid. Under paramKey,
 * obtainParam sends it as a string and obtainParamMap sends it as an int.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ralderia.merchant.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BreakfastField extends CommonChooseItem implements ChartMenu.OnOptionSelectedListener {

    /**
     * Null until an option is chosen. isValid treats null or empty as not filled.
     */
    private String breakfastCode;

    public BreakfastField(String key, String title, String paramKey, String name, String emptyMessage) {
        super(key, title, paramKey, name, emptyMessage);
    }

    @Override
    public void onItemClick(View v) {
        // The options are rebuilt on each tap, so the menu always offers the same three codes.
        List<DateRange> temp = new ArrayList<>();

        temp.add(new DateRange("0", "不含早餐"));
        temp.add(new DateRange("1", "单人早餐"));
        temp.add(new DateRange("2", "双人早餐"));

        ChartMenu menu = new ChartMenu();
        menu.setup(v, (Activity) v.getContext(), this, temp);
        menu.setBackgroundResource(R.drawable.main_toolbar_menu_bg);
        menu.setTitle("早餐");
        menu.show();
    }

    @Override
    public void onOptionSelected(DateRange item, Object tag) {
        // The code is kept as a string, and the option's name replaces the row text.
        this.breakfastCode = String.valueOf(item.getCode());
        setCenterText(item.getName());
    }

    @Override
    public boolean isValid(Context context) {
        if (StringUtil.isEmpty(this.breakfastCode)) {
            ToastUtil.show(context, this.errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        if (!StringUtil.isEmpty(this.breakfastCode)) {
            map.put(paramKey, this.breakfastCode);
        }
        return map;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        if (!StringUtil.isEmpty(this.breakfastCode)) {
            // The code is parsed to an int before it goes into the object map, so "2" becomes 2.
            int period = Integer.valueOf(this.breakfastCode);
            map.put(paramKey, period);
        }
        return map;
    }
}
