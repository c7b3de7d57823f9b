/*
 * A required choose row that opens UploadStoreBgFragment with the current photo path and reads a
 * path back from its result. The path goes out and comes back under the key "UploadDoorPhoto".
 * isValid fails until the path is non-empty, and both maps send it as a plain string only when the
 * path and paramKey are both non-empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.UploadStoreBgFragment;

import java.util.HashMap;

public class UploadStoreBgFormItem extends CommonChooseItem
{
	private String photoPath;

	public UploadStoreBgFormItem(String title, String hint, String paramKey, String errorMsg, String value)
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
		args.putString("UploadDoorPhoto", photoPath);
		Intent it = BaseFragmentActivity.createIntent(view.getContext(), UploadStoreBgFragment.class, args);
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
				// The path is replaced even with null, while the center text is set only for a
				// non-empty path and is otherwise left as it was.
				photoPath = bundle.getString("UploadDoorPhoto");
				if (!StringUtil.isEmpty(photoPath)) {
					setCenterText("已选");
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
		if (StringUtil.isEmpty(photoPath)) {
			ToastUtil.show(context, errorMessage, 1);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		if (!StringUtil.isEmpty(paramKey) && !StringUtil.isEmpty(photoPath)) {
			map.put(paramKey, photoPath);
		}
		return map;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map)
	{
		if (!StringUtil.isEmpty(paramKey) && !StringUtil.isEmpty(photoPath)) {
			map.put(paramKey, photoPath);
		}
		return map;
	}

	/**
	 * Presets the path sent to the screen and read by isValid and the maps; the center text is not
	 * changed.
	 */
	public UploadStoreBgFormItem setPhotoPath(String photoPath)
	{
		this.photoPath = photoPath;
		return this;
	}
}
