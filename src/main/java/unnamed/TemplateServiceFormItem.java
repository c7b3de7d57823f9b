/*
 * A choose row for free services that depend on a business template. The template must be set, by
 * setTemplate or updateTemplate, before the row opens FreeServiceFragment with the current
 * selection, and the screen's result replaces that selection. Only the keys of selectedServices
 * are submitted, joined by commas. Nothing is sent without both a template and a selection, so the
 * row is optional. updateTemplate clears the selection when the template changes.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.business.freeService.FreeServiceFragment;
import com.ralderia.merchant.android.business.model.FreeServiceMap;

import java.util.Collection;
import java.util.HashMap;

/**
 * 经营模板，服务范围
 */
public class TemplateServiceFormItem extends CommonChooseItem
{
	/**
	 * The keys are the service ids that get submitted; the values are not read in this class.
	 */
	private HashMap<String, String> selectedServices = new HashMap<>();	// 选择的服务项
	private String template = "";		// 经营模板，用于生成具体的服务选项

	public TemplateServiceFormItem(String title, String hint, String paramKey, String errorMsg, String value)
	{
		super(title, hint, paramKey, errorMsg, value);
	}

	@Override
	public void onItemClick(View view)
	{
		if (holder == null)
			return;
		// 未选择经营模板时提示
		if (StringUtil.isEmpty(template)) {
			ToastUtil.show(clickHandler.getActivity(), "请先选择经营模板", 1);
			return;
		}
		Bundle args = new Bundle();
		// The selection is wrapped in FreeServiceMap so it can go into the bundle through
		// putSerializable.
		FreeServiceMap map = new FreeServiceMap(selectedServices);
		args.putSerializable("freeService", map);
		args.putString("template", template);
		Intent it = BaseFragmentActivity.createIntent(view.getContext(), FreeServiceFragment.class, args);
		holder.startActivityForItem(this, it, 123);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		if (resultCode == Activity.RESULT_OK && requestCode == 123) {
			if (intent != null) {
				Bundle bundle = intent.getBundleExtra("data");
				FreeServiceMap map = (FreeServiceMap)bundle.getSerializable("freeService");
				if (map != null) {
					// getCurrentMap may give null; the size check below and the checks in
					// obtainParam treat null as an empty selection.
					selectedServices = map.getCurrentMap();
					if (selectedServices != null && selectedServices.size() > 0)
						setCenterText("已选");
					else
						setCenterText("");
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
		if (selectedServices != null && selectedServices.size() > 0 && !StringUtil.isEmpty(template)) {
			String ids = "";
			Collection<String> keys = selectedServices.keySet();
			// Example: keys "3", "" and "7" give "3,7" in HashMap order, which is not fixed; empty
			// keys are skipped so no stray commas appear.
			for (String key : keys) {
				if (StringUtil.isEmpty(key))
					continue;
				if (StringUtil.isEmpty(ids))
					ids = key;
				else
					ids = ids + "," + key;
			}
			if (!StringUtil.isEmpty(ids))
				map.put(paramKey, ids);
		}
		return map;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map)
	{
		if (selectedServices != null && selectedServices.size() > 0 && !StringUtil.isEmpty(template)) {
			String ids = "";
			Collection<String> keys = selectedServices.keySet();
			for (String key : keys) {
				if (StringUtil.isEmpty(key))
					continue;
				if (StringUtil.isEmpty(ids))
					ids = key;
				else
					ids = ids + "," + key;
			}
			// Same joining as obtainParam, then split on commas again for the object map.
			if (!StringUtil.isEmpty(ids))
				map.put(paramKey, StringUtil.split(ids, ","));
		}
		return map;
	}

	public TemplateServiceFormItem setSelectedServices(HashMap<String, String> map)
	{
		selectedServices = map;
		return this;
	}

	public TemplateServiceFormItem setTemplate(String tempalte)
	{
		this.template = tempalte;
		return this;
	}

	public void updateTemplate(String template)
	{
		// Compares before assigning, so setting the same template again keeps the current
		// selection and row text.
		if (!this.template.equals(template)) {
			selectedServices = new HashMap<>();
			setCenterHint("请选择免费服务，非必填");
			setCenterText("");
		}
		this.template = template;
	}
}
