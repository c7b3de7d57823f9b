/*
 * A switch row that reports each check change to the listener given at construction and always
 * passes validation. The listener is attached in createAndBindView, after the superclass has built
 * the view, because switchView is only used after that call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * 创建、绑定一个switch和设置监听器
 */
public class CheckedChangeFormItem extends SwitchItem
{
	private CompoundButton.OnCheckedChangeListener checkedChangeListener;

	public CheckedChangeFormItem(String title, String paramKey, CompoundButton.OnCheckedChangeListener listener)
	{
		super(title, paramKey);
		checkedChangeListener = listener;
	}

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup container, BindContext context)
	{
		View itemView = super.createAndBindView(res, inflater, container, context);
		// Passing a null listener here leaves the switch with no change listener.
		switchView.setOnCheckedChangeListener(checkedChangeListener);
		return itemView;
	}

	@Override
	public boolean isValid(Context context)
	{
		return true;
	}

	public CheckedChangeFormItem setValue(int checked)
	{
		setDefaultChecked(checked);
		return this;
	}

	/**
	 * Same as setValue: both only set the default checked state and return this for chaining.
	 */
	public CheckedChangeFormItem setCheckedValue(int checked)
	{
		return setValue(checked);
	}
}
