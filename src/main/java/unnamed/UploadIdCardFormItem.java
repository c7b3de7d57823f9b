/*
 * A required choose row for an identity card. UploadIDCardFragment receives the current name,
 * cardId and two image paths, and returns all four in its "data" bundle. isValid needs all four to
 * be non-empty. The output keys come from setParamKeys: obtainParam puts the four values directly
 * into the map, while obtainParamMap nests them in one map under the fixed key "idCard" and
 * ignores paramKey.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.UploadIDCardFragment;

import java.util.HashMap;

public class UploadIdCardFormItem extends CommonChooseItem
{
	/**
	 * Values and keys start empty rather than null; with the default keys all four values go under
	 * the same "" key and only the last one put remains.
	 */
	String name = "";
	String cardId = "";
	String headPath = "";
	String backPath = "";
	String nameKey = "";
	String cardIdKey = "";
	String headKey = "";
	String backKey = "";

	public UploadIdCardFormItem(String title, String hint, String paramKey, String errorMsg, String value)
	{
		super(title, hint, paramKey, errorMsg, value);
	}

	@Override
	public void onItemClick(View view)
	{
		if (holder == null)
			return;
		Bundle args = new Bundle();
		args.putString("name", name);
		args.putString("cardId", cardId);
		args.putString("headPath", headPath);
		args.putString("backPath", backPath);
		Intent it = BaseFragmentActivity.createIntent(view.getContext(), UploadIDCardFragment.class, args);
		holder.startActivityForItem(this, it, 123);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == Activity.RESULT_OK && requestCode == 123) {
			if (intent != null) {
				Bundle bundle = intent.getBundleExtra("data");
				// Missing values fall back to empty strings; the center text is set only when all
				// four are present and is otherwise left as it was.
				name = bundle.getString("name", "");
				cardId = bundle.getString("cardId", "");
				headPath = bundle.getString("headPath", "");
				backPath = bundle.getString("backPath", "");
				if (!StringUtil.isEmpty(name) && !StringUtil.isEmpty(cardId)
						&& !StringUtil.isEmpty(headPath) && !StringUtil.isEmpty(backPath)) {
					setCenterText("已选");
				}
			}
			return true;
		} else {
			return super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	public UploadIdCardFormItem setParamKeys(String nameKey, String cardIdKey, String headKey, String backKey)
	{
		this.nameKey = nameKey;
		this.cardIdKey = cardIdKey;
		this.headKey = headKey;
		this.backKey = backKey;
		return this;
	}

	@Override
	public boolean isValid(Context context)
	{
		if (StringUtil.isEmpty(name) || StringUtil.isEmpty(cardId)
				|| StringUtil.isEmpty(headPath) || StringUtil.isEmpty(backPath)) {
			ToastUtil.show(context, errorMessage, 1);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		map.put(nameKey, name);
		map.put(cardIdKey, cardId);
		map.put(headKey, headPath);
		map.put(backKey, backPath);
		return map;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map)
	{
		// Example: with the keys name, id, head and back, the map gains "idCard" mapped to a map
		// with those four entries, instead of four top-level entries.
		HashMap<String, Object> idCardMap = new HashMap<>();
		idCardMap.put(nameKey, name);
		idCardMap.put(cardIdKey, cardId);
		idCardMap.put(headKey, headPath);
		idCardMap.put(backKey, backPath);
		map.put("idCard", idCardMap);
		return map;
	}

	/**
	 * 直接设置值
	 */
	public UploadIdCardFormItem setValues(String name, String cardId, String headPath, String backPath)
	{
		// Does not update the center text.
		this.name = name;
		this.cardId = cardId;
		this.headPath = headPath;
		this.backPath = backPath;
		return this;
	}
}
