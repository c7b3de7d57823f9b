/*
 * Collects one free-text description of shower facilities and returns it to the caller. The
 * starting text comes from saved state or the arguments under "value" and fills a CommonEditText
 * added to the layout's shower_content container. The toolbar save action trims the input and
 * either shows a toast when it is empty or returns it through backWithResult. onSaveInstanceState
 * writes the current editor text under the same key, so it survives recreation.
 */
package com.ralderia.merchant.android.release;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import unnamed.StringUtil;
import unnamed.ToastUtil;

public class ShowerRoomFragment extends BaseFragment implements TextWatcher {
	CommonEditText editText;
	/**
	 * Text loaded in onCreate; it seeds the editor and is what gets saved while no editor exists.
	 */
	String text;

	@Override
	public ToolBarInfo createToolBarInfo() {
		ToolBarInfo info = new ToolBarInfo("浴室配套");
		info.titleSize = 18;
		info.showBack = true;
		info.backIconRes = R.drawable.black_back;
		info.addActionWithTextAndIcon(12321,"保存", R.color.color_tv_title);
		return info;
	}


	@Override
	public void onToolBarMenuClick(int menuId,Object tag, View v) {
		// Matches the action id added in createToolBarInfo; super is called for every id,
		// including this one.
		if (menuId == 12321) {
			submit();
		}
		super.onToolBarMenuClick(menuId,tag,v);
	}

	private void submit() {

		// Trimming first means "   " is rejected with a toast, while " tiles " is returned as
		// "tiles".
		if (StringUtil.isEmpty(getInputText())) {
			ToastUtil.show(getActivity(), "请输入浴室配套", Toast.LENGTH_LONG);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("value", getInputText());
			backWithResult(bundle);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no saved value the arguments are used, so the caller's "value" string fills the
		// editor.
		if (savedInstanceState == null || !savedInstanceState.containsKey("value")) {
			savedInstanceState = getArguments();
		}

		if (savedInstanceState != null) {
			// A missing key yields "", which addEditText skips, leaving the hint visible.
			text = savedInstanceState.getString("value","");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// While editText is still null, the text loaded in onCreate is written back unchanged.
		outState.putString("value", editText != null ? editText.getEditableText().toString() : text);
	}
	@Override
	public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		// The editor goes into the shower_content view of this layout; no background colour is set
		// on it here.
		View contentView = inflater.inflate(R.layout.fragment_shower_room, container, false);
		ViewGroup container_content=(ViewGroup)contentView.findViewById(R.id.shower_content);
		addEditText(container_content);

		return contentView;
	}
	private void addEditText(ViewGroup container){
		editText = new CommonEditText(getActivity());
		editText.setHintTextColor(getResources().getColor(R.color.color_ed_hint));
		editText.setTextColor(getResources().getColor(R.color.color_tv_title));
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		editText.setHint("请输入浴室配套");
		if (!StringUtil.isEmpty(text)) {
			editText.setText(text);
		}
		editText.setTextSize(14);
		editText.setBackgroundColor(getResources().getColor(R.color.transparent));
		container.addView(editText);
		// The params only exist after addView has given the editor default ones; they are then
		// widened to fill the container.
		LayoutParams params = editText.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		editText.addTextChangedListener(this);
		editText.setFocusable(true);

	}

	private String getInputText(){
		return editText.getEditableText().toString().trim();
	}
	@Override
	public boolean isTitleCenter() {
		return true;
	}
	/**
	 * Empty watcher callbacks: typing causes no side effects.
	 */
	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}

	@Override
	public boolean isSupportTopLine() {
		return false;
	}
}
