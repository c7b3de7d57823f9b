/*
 * A choose row that lets the user pick one of four business templates from a popup ChartMenu and
 * submits the picked value. Each click builds the option list from GoodsTemplate, and the menu
 * calls back onOptionSelected, which stores the option, shows its message and tells the listener.
 * Validation fails until an option is stored, either by the menu or by setTemplate.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsTemplateFormItem extends CommonChooseItem implements ChartMenu.OnOptionSelectedListener
{
	OnTemplateSelectListener listener;
	DateRange selectedOption;

	public interface OnTemplateSelectListener
	{
		public void onTemplateSelected(String option);
	}
	
	public GoodsTemplateFormItem(String title, String hint, String paramKey, String errorMsg, String value, OnTemplateSelectListener listener)
	{
		super(title, hint, paramKey, errorMsg, value);
		this.listener = listener;
	}

	@Override
	public void onItemClick(View v)
	{
		// Each option holds the template's value turned into a string plus its message, in the
		// order MEAL, HOTEL, NORMAL, MARKET.
		ArrayList<DateRange> list = new ArrayList<DateRange>(){{
			add(new DateRange(GoodsTemplate.MEAL.getValue()+"", GoodsTemplate.MEAL.getMsg()));
			add(new DateRange(GoodsTemplate.HOTEL.getValue()+"", GoodsTemplate.HOTEL.getMsg()));
			add(new DateRange(GoodsTemplate.NORMAL.getValue()+"", GoodsTemplate.NORMAL.getMsg()));
			add(new DateRange(GoodsTemplate.MARKET.getValue()+"", GoodsTemplate.MARKET.getMsg()));
		}};
		ChartMenu menu = new ChartMenu();
		// The item passes itself as the selection listener, so the menu's choice arrives in
		// onOptionSelected.
		menu.init(v, clickHandler.getActivity(), this, list);
		menu.setBackgroundResource(R.drawable.main_toolbar_menu_bg);
		menu.setTitle("经营模板");
		menu.setNormalIcon(R.drawable.o_check);
		menu.setCheckedIcon(R.drawable.o_check_h);
		menu.show();
	}

	@Override
	public boolean isValid(Context context)
	{
		if (selectedOption == null) {
			ToastUtil.show(context, errorMessage, 1);
			return false;
		}
		return true;
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> map)
	{
		// Expects isValid to have passed first, so that selectedOption is set when its value is
		// read.
		map.put(paramKey, selectedOption.getValue());
		return map;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map)
	{
		map.put(paramKey, selectedOption.getValue());
		return map;
	}

	@Override
	public void onOptionSelected(DateRange op, Object obj)
	{
		selectedOption = op;
		// A null option clears the selection and skips the text update and the listener call.
		if (selectedOption != null) {
			setCenterText(selectedOption.getMsg());
			if (listener != null)
				listener.onTemplateSelected(op.getValue());
		}
	}

	public GoodsTemplateFormItem setTemplate(String template)
	{
		// Builds the option from the template string in the same form as the menu entries; the
		// center text is not changed here.
		selectedOption = new DateRange(GoodsTemplate.getVaule(template)+ "", GoodsTemplate.getMsgOf(template));
		return this;
	}
}
