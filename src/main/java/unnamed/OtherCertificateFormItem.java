/*
 * A choose row that opens OtherCertificateFragment with the current path and reads a path back
 * from its result. It always passes validation, so it is optional. The parameter maps get the path
 * only when both the path and paramKey are non-empty, and obtainParamMap sends it split on commas.
 * setPath presets the value sent to the screen and to the maps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.OtherCertificateFragment;

import java.util.HashMap;

public class OtherCertificateFormItem extends CommonChooseItem
{
	private String path;

	public OtherCertificateFormItem(String title, String hint, String paramKey, String errorMsg, String value)
	{
		super(title, hint, paramKey, errorMsg, value);
	}

	@Override
	public void onItemClick(View view)
	{
		// With no holder to start the screen, the click does nothing.
		if (holder == null)
			return;
		Bundle args = new Bundle();
		args.putString("path", path);
		Intent it = BaseFragmentActivity.createIntent(view.getContext(), OtherCertificateFragment.class, args);
		holder.startActivityForItem(this, it, 123);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// Only the request code sent by onItemClick with an OK result is handled; every other
		// result goes to the superclass.
		if (resultCode == Activity.RESULT_OK && requestCode == 123) {
			if (intent != null) {
				Bundle bundle = intent.getBundleExtra("data");
				// The path is overwritten even when empty. "已上传" is set only for a non-empty path,
				// otherwise the text is cleared.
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
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(paramKey))
			map.put(paramKey, path);
		return map;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map)
	{
		if (!StringUtil.isEmpty(path) && !StringUtil.isEmpty(paramKey)) {
			// Example: a path of "a,b" becomes the parts "a" and "b" produced by StringUtil.split
			// with a comma.
			map.put(paramKey, StringUtil.split(path, ","));
		}
		return map;
	}

	public OtherCertificateFormItem setPath(String path)
	{
		this.path = path;
		return this;
	}
}
