/*
 * Screen for editing a single description text. The starting text comes from saved state or the
 * fragment arguments under "value", and an edit text built in code shows it. The toolbar's save
 * action returns the trimmed text to the caller under the same "value" key. Saving with empty or
 * whitespace-only input shows a toast and keeps the screen open.
 */
package com.ralderia.merchant.android.release;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import unnamed.StringUtil;
import unnamed.ToastUtil;

public class PredefinedFragment extends BaseFragment implements TextWatcher {

    String description;
    CommonEditText editText;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo info = new ToolBarInfo("预定说明");
        info.titleSize=18;
        info.showBack = true;
        info.backIconRes=R.drawable.black_back;
        // The action id 12321 must match the case in onToolBarMenuClick, which is the only link
        // between this button and saveAndReturn.
        info.addActionWithTextAndIcon(12321, "保存", R.color.color_tv_title);
        return info;
    }

    @Override
    public void onToolBarMenuClick(int menuId, Object target, View menuView) {

        switch (menuId) {
            case 12321:
                saveAndReturn();
                break;
            default:
                break;
        }
        // Runs for every menu id, and after saveAndReturn when the save action is clicked.
        super.onToolBarMenuClick(menuId, target, menuView);
    }

    private void saveAndReturn() {
        // getInputText trims, so input of spaces alone counts as empty. It also needs editText,
        // which exists only after onCreateMyView.
        if (StringUtil.isEmpty(getInputText())) {
            ToastUtil.show(getActivity(), "请输入预定说明", 1);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("value", getInputText());
        backWithResult(bundle);
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence. The arguments are used when there is none or it holds no
        // "value". A bundle without "value" gives "".
        if (savedInstanceState == null || !savedInstanceState.containsKey("value"))
            savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            description = savedInstanceState.getString("value", "");
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_predefined, container, false);

        ViewGroup contentView = (ViewGroup) view.findViewById(R.id.predefined_content);
        setupEditText(contentView);
        return view;
    }

    private void setupEditText(ViewGroup contentView) {
        editText = new CommonEditText(getActivity());
        Resources r = getResources();
        editText.setHintTextColor(r.getColor(R.color.color_ed_hint));
        editText.setTextColor(r.getColor(R.color.color_tv_title));
        // Top-left gravity keeps the text in the upper corner of the full-size box instead of
        // centred vertically.
        editText.setGravity(Gravity.LEFT | Gravity.TOP);
        editText.setHint("请输入预定说明");
        // description stays null when neither bundle was present, and empty text leaves the hint
        // visible.
        if (!StringUtil.isEmpty(description)) {
            editText.setText(description);
        }
        editText.setTextSize(14);
        editText.setBackgroundColor(r.getColor(R.color.transparent));
        // addView must come first, because a view created in code has no layout params until it is
        // added and getLayoutParams() would return null. The params are then widened to fill the
        // container.
        contentView.addView(editText);
        ViewGroup.LayoutParams params = editText.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        editText.addTextChangedListener(this);
        editText.setFocusable(true);
    }

    private String getInputText() {
        return editText.getEditableText().toString().trim();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    @Override
    public boolean isSupportTopLine() {
        return false;
    }
}
