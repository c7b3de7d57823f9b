/*
 * A date-picker row that can be hidden and that reads its value from the center text view. While
 * hidden it skips validation and submits an empty string under key. createAndBindView stores
 * itemView, which isValid, obtainParam and setVisible then read, so those calls come after the
 * view is built; withVisible only sets the flag ahead of that.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class TextFormItem extends DatePickerItem
{
	private View itemView;
	private boolean visible = true;

	public TextFormItem(String title, String hint, String paramKey, String errorMsg, String value, int pickType)
	{
		super(title, hint, paramKey, errorMsg, value, pickType);
	}

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, BindContext context)
	{
		itemView = super.createAndBindView(res, inflater, container, context);
		CommonTextView centerTV = (CommonTextView) itemView.findViewById(R.id.common_center_tv);
		String text = centerTV.getText().toString().trim();
		// Applies any visibility set earlier through withVisible.
		itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return itemView;
	}

	@Override
	public boolean isValid(Context context)
	{
		CommonTextView centerTV = (CommonTextView) itemView.findViewById(R.id.common_center_tv);
		String text = centerTV.getText().toString().trim();
		// Trimmed text is checked, so whitespace alone counts as empty.
		if (visible && StringUtil.isEmpty(text)) {
			ToastUtil.show(context, errorMessage, 1);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		CommonTextView centerTV = (CommonTextView) itemView.findViewById(R.id.common_center_tv);
		String text = centerTV.getText().toString().trim();
		// Example: visible with text " x " sends "x"; a hidden row or blank text sends "" so the
		// key is always present.
		if (visible && !StringUtil.isEmpty(text)) {
			map.put(key, text);
		} else {
			map.put(key, "");
		}
		return map;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
		// Unlike withVisible, this also updates the view that already exists.
		itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public TextFormItem withVisible(boolean visible)
	{
		this.visible = visible;
		return this;
	}
}
