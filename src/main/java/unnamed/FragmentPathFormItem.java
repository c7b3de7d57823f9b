/*
 * A choose row that opens a screen hosting the given fragment class, hands it the current path and
 * takes a path back from its result. onItemClick starts that screen through holder with request
 * code 123, and onActivityResult reads the answer from the "data" bundle. The stored path drives
 * the row text, validation and both parameter maps, and obtainParamMap sends it split on commas.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;

import java.util.HashMap;

/**
 * 指定Fragment，并在Fragment中获取路径，然后返回并设置给FormItem
 */
public class FragmentPathFormItem extends CommonChooseItem
{
	private Class<? extends BaseFragment> fragmentClass;
	private String path;

	public FragmentPathFormItem(String title, String hint, String paramKey, String errorMsg, String value, Class<? extends BaseFragment> fragmentClass)
	{
		super(title, hint, paramKey, errorMsg, value);
		this.fragmentClass = fragmentClass;
	}

	@Override
	public void onItemClick(View view)
	{
		// Without a holder to start the screen, or a fragment class to show in it, the click does
		// nothing.
		if (holder == null || fragmentClass == null)
			return;
		// The current path goes along so the screen receives the value chosen last time, or null
		// before any result.
		Bundle args = new Bundle();
		args.putString("path", path);
		Intent it = BaseFragmentActivity.createIntent(view.getContext(), fragmentClass, args);
		holder.startActivityForItem(this, it, 123);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only the request code sent by onItemClick with an OK result is handled here; every other
		// result goes to the superclass.
		if (resultCode == Activity.RESULT_OK && requestCode == 123) {
			if (intent != null) {
				Bundle bundle = intent.getBundleExtra("data");
				// The path is overwritten even with null. An empty result clears the text,
				// so the row matches what isValid checks.
				path = bundle.getString("path");
				if (!StringUtil.isEmpty(path)) {
					setCenterText("已上传");
				} else {
					setCenterText("");
				}
			}
			return true;
		} else {
			return super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public boolean isValid(Context context)
	{
		// The row is required: a null or empty path shows errorMessage and blocks the form.
		if (StringUtil.isEmpty(path)) {
			ToastUtil.show(context, errorMessage, 1);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		map.put(paramKey, path);
		return map;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map)
	{
		// Example: a path of "a,b" goes out as the parts "a" and "b" produced by StringUtil.split
		// with a comma.
		map.put(paramKey, StringUtil.split(path, ","));
		return map;
	}

	public FragmentPathFormItem setPath(String path)
	{
		this.path = path;
		return this;
	}
}
