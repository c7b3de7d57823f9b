/*
 * A plain text field row whose isValid always returns true, so empty input never blocks the form.
 */
package unnamed;

import android.content.Context;

/**
 * 基本的表单item，文本编辑框
 */
public class PlainFormItem extends EditTextItem2
{
	public PlainFormItem(String title, String hint, String paramKey, String errorMsg)
	{
		super(title, hint, paramKey, errorMsg);
	}

	@Override
	public boolean isValid(Context context)
	{
		return true;
	}
}
