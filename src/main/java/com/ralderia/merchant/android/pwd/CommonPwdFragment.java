/*
 * Base screen for pay-password steps that passes a phone number, a card number and an
 * earlier-entered password between screens through fragment arguments and saved state. onCreate
 * restores those three values and then calls the initData and onReady hooks in that order, so
 * subclasses see the values already loaded. When the view is created, rows held by formAdapter are
 * bound into a white scroll container, and a submit button is appended if showButton is set.
 * Button clicks go to onSubmit and password input changes go to onTextChanged. Form clicks
 * recolour the button depending on whether the form data changed.
 */
package com.ralderia.merchant.android.pwd;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.PayPwdEditText;

import unnamed.DensityUtil3;
import unnamed.FormItem;
import unnamed.ModelListContainer;
import unnamed.ViewClickCallback;

/**
 * 支付密码输入页面基类，参数为手机号、卡号及首次输入的密码
 */
public abstract class CommonPwdFragment extends ModelFragment implements ViewClickCallback, PayPwdEditText.OnPwdInputListener {

    /**
     * These are read in setupContent during onCreateMyView, which Android calls after onCreate, so
     * initData is a point where subclasses can assign them in time.
     */
    protected String toolBarTitle = "";
    protected String buttonText = "";
    protected boolean showButton = true;

    protected String phone;
    protected String cardNo;
    protected String pwd;//首次设置密码时的密码记录
    protected ViewGroup contentLayout;
    protected ModelListContainer formAdapter;

    /**
     * The keys "phone" and "card" match those read in onCreate; no "pwd" entry is written, so
     * onCreate loads pwd as an empty string.
     */
    public static Bundle buildArgs(String phone, String cardNo) {
        Bundle result = new Bundle();
        result.putString("phone", phone);
        result.putString("card", cardNo);
        return result;
    }

    /**
     * Adds the first password under "pwd" for a later step that needs to compare against it.
     */
    public static Bundle buildArgsWithPwd(String phone, String cardNo, String pwd) {
        Bundle result = new Bundle();
        result.putString("phone", phone);
        result.putString("card", cardNo);
        result.putString("pwd", pwd);
        return result;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_common_white;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public boolean isTitleCenter() {
        return true;
    }

    @Override
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo(toolBarTitle);
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so after recreation the values written by
        // onSaveInstanceState are used. A missing or null entry becomes an empty string through
        // the default of getString. If both bundles are null, the three fields stay null.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone", "");
            cardNo = bundle.getString("card", "");
            pwd = bundle.getString("pwd", "");
        }

        // initData runs after the fields are loaded and before onReady; both are empty hooks here.
        initData();
        onReady();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys onCreate reads, so a null field comes back as an empty string
        // after recreation.
        outState.putString("phone", phone);
        outState.putString("card", cardNo);
        outState.putString("pwd", pwd);
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.common_scrollview, container, false);
        contentLayout = (ViewGroup) result.findViewById(R.id.main_content);
        contentLayout.setBackgroundColor(Color.WHITE);

        setupContent(contentLayout);

        return result;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public int getDefaultContainerBackground() {
        return R.color.color_common_white;
    }

    /**
     * One bind context sends form clicks to onViewClick and password input to onInputChanged.
     */
    private void setupContent(ViewGroup contentView) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FormItem.BindContext context = new FormItem.BindContext();
        context.setViewClickCallback(this);
        context.setPwdInputListener(this);

        // Rows are bound only when formAdapter exists and holds at least one model; otherwise the
        // content holds just the button, if one is shown.
        if(formAdapter!=null && formAdapter.getModelList()!=null && formAdapter.getModelList().size() > 0){
            formAdapter.createAndBindView(getResources(), inflater,
                    contentView, context);
        }

        if (showButton) {
            int buttonHeight = DensityUtil3.dip2px(getActivity(), 43);
            CommonTextView buttonView = addButton(inflater, contentView, this,
                    buttonText, true, buttonHeight, 0);
            // The button starts with the normal background; onViewClick swaps it later.
            buttonView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
        }
    }

    protected void initData(){

    }

    protected void onReady(){

    }

    @Override
    public void onClick(View v) {
        // There is no validation here: any click on R.id.btn calls onSubmit, and the click then
        // still reaches super.onClick.
        if (v.getId() == R.id.btn) {
            onSubmit();
        }

        super.onClick(v);
    }

    protected void onSubmit() {

    }

    protected void onTextChanged(String s) {

    }

    /**
     * Forwards each password input change to the onTextChanged hook.
     */
    @Override
    public void onInputChanged(String s) {
        onTextChanged(s);
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public void onViewClick(View view) {
        // Returns early before the view exists or while the content is empty, so early callbacks
        // do nothing.
        if(contentLayout == null || contentLayout.getChildCount() <= 0){
            return;
        }
        View v = contentLayout.findViewById(R.id.btn);
        // The instanceof check also returns false when there is no button because showButton is
        // false.
        if(v != null && v instanceof CommonTextView){
            CommonTextView commonTextView = ((CommonTextView)v);
            // Uses the selected background when formAdapter reports changed data; otherwise,
            // including when formAdapter is null, it uses the normal one.
            if(formAdapter!=null && formAdapter.isChangeData(getActivity())){
                commonTextView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
            }else{
                commonTextView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
            }
        }
    }
}
