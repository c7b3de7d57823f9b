/*
 * A switch row that always passes validation and, only while switched on with a non-empty key,
 * submits the value given at construction; setChecked sets the starting state and returns this for
 * chaining.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

public class CheckboxFormItem extends SwitchItem
{
	private String value;

	public CheckboxFormItem(String title, String paramKey, String value)
	{
		super(title, paramKey);
		this.value = value;
	}

	@Override
	public boolean isValid(Context context)
	{
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		// An unchecked switch adds nothing, so the key is left out of the map rather than sent
		// empty.
		if (switchView.isChecked() && !StringUtil.isEmpty(key))
			map.put(key, value);
		return map;
	}

	public CheckboxFormItem setChecked(int checked)
	{
		setDefaultChecked(checked);
		return this;
	}
}
