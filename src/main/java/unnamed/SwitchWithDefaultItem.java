/*
 * A SwitchItem variant: the string map gets "1" only when the switch is on and the key is
 * non-empty, while the object map always gets the Boolean state. It is always valid.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * 有默认值
 */
public class SwitchWithDefaultItem extends SwitchItem {

    public SwitchWithDefaultItem(String key, String label) {
        super(key, label);
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        boolean checked = switchView.isChecked();
        // When off, the key is left out entirely rather than set to "0".
        if(checked && !StringUtil.isEmpty(key)) {
            params.put(key, "1");
        }
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        boolean checked = switchView.isChecked();
        // No key check here; a Boolean is written on every call.
        params.put(key, checked);
        return params;
    }



    @Override
    public boolean isValid(Context context) {
        return true;
    }
}
