/*
 * Form row with a title, a value text and a hidden icon, whose click goes to onItemClick for
 * subclasses to fill in. createAndBindView inflates the row, adds it to the container and keeps it
 * in rootView. setValue, isValid, obtainParam and obtainParamMap all read that view, so
 * createAndBindView must run first. The value that counts is the text on screen, not the value
 * given to the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 文本选择窗体item
 *
 */
public class TextInputItem2 extends FormItem implements View.OnClickListener {
	protected ClickListener      host;
	protected ActivityResultListener dataSource = null;
	protected View rootView;
	protected String key, errorMessage;
	private String value;
	private String hint;
	private String title;
	/**
	 * Never set in this class. It stays 0, so rows use the 156 design px default.
	 */
	private int minHeight;

	public TextInputItem2(String key, String title, String value, String hint, String errorMessage) {
		this.key = key;
		this.title = title;
		this.value = value;
		this.hint = hint;
		this.errorMessage = errorMessage;
	}

	@Override
	public View createAndBindView(Resources res, LayoutInflater inflate, ViewGroup container, BindContext bindContext) {
		// The bind context's data source and host are cast to ActivityResultListener and
		// ClickListener, and other types throw ClassCastException.
		dataSource = (ActivityResultListener) bindContext.getDataSource();
		host = (ClickListener) bindContext.getHost();
		View view = inflate.inflate(R.layout.common_tv_choose, container, false);
		CommonTextView left = (CommonTextView) view.findViewById(R.id.common_tv);
		// An empty title or hint leaves the layout's own text in place, and a value is shown only
		// when it is not empty.
		if (!StringUtil.isEmpty(title)) {
			left.setText(title);
		}
		ViewGroup.LayoutParams lp = left.getLayoutParams();
		// The title column is 260 design px wide.
		lp.width= DensityUtil3.dpToPx(container.getContext(),260);
		CommonTextView right = (CommonTextView) view.findViewById(R.id.common_center_tv);
		if (!StringUtil.isEmpty(hint)) {
			right.setHint(hint);
		}
		if (!StringUtil.isEmpty(value)) {
			right.setText(value);
		}
		//添加右侧箭头
		CommonImageView ivIcon = (CommonImageView) view.findViewById(com.android.base.R.id.image);
		lp = ivIcon.getLayoutParams();
		// The icon is 19*3 = 57 design px square and hidden here. Subclasses may show it.
		lp.height=lp.width=DensityUtil3.dpToPx(container.getContext(),19*3);
		ivIcon.setVisibility(View.GONE);
		// The whole row is the click target, so any tap reaches onItemClick.
		view.setOnClickListener(this);
		rootView = view;
		container.addView(view);
		// The height is set after addView. An unset minHeight gives 39*4 = 156 design px.
		view.getLayoutParams().height = minHeight>0?minHeight:DensityUtil3.dpToPx(container.getContext(),39*4);
		return view;
	}

	@Override
	public void onClick(View v) {
		onItemClick(v);
	}

	public void onItemClick(View v) {
		//需要重写该方法
	}

	/**
	 * Changes only the shown text, and the constructor's value field stays as it was.
	 */
	public void setValue(String value){
		CommonTextView tv = (CommonTextView) rootView.findViewById(R.id.common_center_tv);
		tv.setText(value);
	}

	@Override
	public boolean isValid(Context c) {
		CommonTextView tv = (CommonTextView) rootView.findViewById(R.id.common_center_tv);
		// Whitespace-only text counts as empty and shows errorMessage as a toast.
		if (StringUtil.isEmpty(tv.getText().toString().trim())) {
			ToastUtil.showToast(c, errorMessage, Toast.LENGTH_LONG);
			return false;
		} else {
			return true;
		}
	}

	@Override
	public HashMap<String, String> obtainParam(HashMap<String, String> params) {
		CommonTextView tv = (CommonTextView) rootView.findViewById(R.id.common_center_tv);
		String value = tv.getText().toString().trim();
		// An empty value or key leaves params unchanged, so a blank row adds nothing.
		if (!StringUtil.isEmpty(value) && !StringUtil.isEmpty(key)) params.put(key, value);
		return params;
	}

	@Override
	public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
		CommonTextView tv = (CommonTextView) rootView.findViewById(R.id.common_center_tv);
		String value = tv.getText().toString().trim();
		// The value is stored as a String even though the map takes Objects.
		if (!StringUtil.isEmpty(value) && !StringUtil.isEmpty(key)) params.put(key, value);
		return params;
	}
}
