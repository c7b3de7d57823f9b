/*
 * A two-option picker row. A tap shows a ChartMenu with codes 0 and 1 and their labels. The chosen
 * option's code is stored and its name becomes the row text. The stored code gates isValid. Under
 * paramKey, obtainParam sends it as a string and obtainParamMap sends it as an int.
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

public class BathTypeField extends CommonChooseItem implements ChartMenu.OnOptionSelectedListener {

    /**
     * Null until an option is chosen, then holds the chosen code, "0" or "1".
     */
    private String selected;

    public BathTypeField(String key, String title, String paramKey, String name, String emptyMessage) {
        super(key, title, paramKey, name, emptyMessage);
    }

    @Override
    public void onItemClick(View v) {
        // The option list is rebuilt on every tap, so the choices are fixed here.
        List<DateRange> temp = new ArrayList<>();

        temp.add(new DateRange("0", "公共卫浴"));
        temp.add(new DateRange("1", "独立卫浴"));

        ChartMenu menu = new ChartMenu();
        menu.setup(v, (Activity) v.getContext(), this, temp);
        menu.setBackgroundResource(R.drawable.main_toolbar_menu_bg);
        menu.setTitle("卫浴");
        menu.show();
    }

    @Override
    public void onOptionSelected(DateRange item, Object tag) {
        this.selected = item.getCode();
        setCenterText(item.getName());
    }

    @Override
    public boolean isValid(Context context) {
        if (StringUtil.isEmpty(selected)) {
            ToastUtil.show(context, this.errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> map) {
        if (!StringUtil.isEmpty(this.selected)) {
            map.put(paramKey, this.selected);
        }
        return map;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        if (!StringUtil.isEmpty(this.selected)) {
            // The codes are numeric strings, so Integer.valueOf turns "1" into 1 for the object
            // map.
            int select = Integer.valueOf(this.selected);
            map.put(paramKey, select);
        }
        return map;
    }
}
