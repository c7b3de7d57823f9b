/*
 * Base screen for entering a new password after a phone number and a verification code were
 * collected. The phone and code travel in arguments built by buildArgs and survive recreation
 * through onSaveInstanceState. onCreate builds a form with a title, a password field and a
 * divider, and onCreateMyView binds it together with a submit button. A click on that button calls
 * onSubmit only when the form is valid and both phone and code pass the emptiness check.
 * registerAdapters registers a Gson deserializer that builds JsonModel values through
 * JsonModelFactory.
 */
package com.ralderia.merchant.android.pwd;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.app.BaseFragment;
import com.android.base.app.ModelFragment;
import com.android.base.widget.CommonTextView;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ralderia.merchant.android.R;

import java.lang.reflect.Type;
import java.util.Arrays;

import unnamed.DensityUtil3;
import unnamed.DividerLineModel;
import unnamed.FormItem;
import unnamed.GsonFactory;
import unnamed.JsonModel;
import unnamed.JsonModelFactory;
import unnamed.ModelListContainer;
import unnamed.PasswordItem;
import unnamed.StringUtil;
import unnamed.TextItem;
import unnamed.ViewClickCallback;

/**
 * 输入密码，参数为手机号及验证码
 */
public abstract class PwdFragment extends ModelFragment implements ViewClickCallback {

    protected String toolBarTitle = "";
    protected String titleText = "";
    protected String buttonText = "";

    protected String phone;
    protected String code;
    private ViewGroup contentLayout;
    protected ModelListContainer formAdapter;

    /**
     * The keys match those read in onCreate and written by onSaveInstanceState.
     */
    public static Bundle buildArgs(String phone, String code) {
        Bundle result = new Bundle();
        result.putString("phone", phone);
        result.putString("code", code);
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
    public BaseFragment.ToolBarInfo createToolBarInfo() {
        BaseFragment.ToolBarInfo toolBarInfo = new BaseFragment.ToolBarInfo(toolBarTitle);
        toolBarInfo.showBack = true;
        return toolBarInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before phone and code are read from the bundle, so initData cannot use them; on a
        // new instance they are still null at this point.
        initData();

        Resources r = getResources();
        // Saved state wins over arguments, and a missing or null entry becomes an empty string.
        // isInputValid later checks both values with StringUtil.isEmpty before allowing a submit.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getArguments();
        if (bundle != null) {
            phone = bundle.getString("phone", "");
            code = bundle.getString("code", "");
        }

        int paddingLeftAndRight = DensityUtil3.dip2px(getActivity(), 43);
        int topTextTopMargin = DensityUtil3.dip2px(getActivity(), 114);
        // These dp values are converted to pixels for the current screen density before being used
        // as margins and heights.
        int topTextHeight = DensityUtil3.dip2px(getActivity(), 107);
        int roundSidBgHeight = DensityUtil3.dip2px(getActivity(), 156);//密码框高度
        // Rows are title, password field without its own title, then a divider. The divider's
        // 114 design px bottom margin spaces the button below.
        formAdapter = new ModelListContainer(Arrays.asList(
                new TextItem(titleText)
                        .setTextSize(20)
                        .setTextColor(R.color.color_tv_title).setHeight(topTextHeight)
                        .setMarginTop(topTextTopMargin)
                        .setMarginBottom(paddingLeftAndRight)
                        .setMarginLeft(paddingLeftAndRight).setMarginRight(paddingLeftAndRight)
                ,
                new PasswordItem(r.getString(R.string.pwd_input_tishi), roundSidBgHeight).setShowTitle(false).setMarginLeft(paddingLeftAndRight).setMarginRight(paddingLeftAndRight)
                ,
                new DividerLineModel().setMarginLeft(paddingLeftAndRight).setMarginRight(paddingLeftAndRight).setMarginBottom(topTextTopMargin)
        ));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that onCreate reads back.
        outState.putString("phone", phone);
        outState.putString("code", code);
    }

    protected void initData() {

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

    private void setupContent(ViewGroup contentView) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        FormItem.BindContext context = new FormItem.BindContext();
        // Only the click callback is set; this form registers no password-input listener.
        context.setViewClickCallback(this);

        formAdapter.createAndBindView(getResources(), inflater,
                contentView, context);

        int buttonHeight = DensityUtil3.dip2px(getActivity(), 43);

        // The submit button is always added here, 43 design px high, so onViewClick can find R.id.btn.
        CommonTextView buttonView = addButton(inflater, contentView, this,buttonText, true, buttonHeight, 0);
        // Starts with the normal background; onViewClick switches to the selected one when the
        // data changes.
        buttonView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
    }


    @Override
    public void onClick(View v) {
        // Because && short-circuits, isInputValid runs only for R.id.btn; super.onClick runs for
        // every click.
        if (v.getId() == R.id.btn && isInputValid()) {
            onSubmit();
        }

        super.onClick(v);
    }

    protected void onSubmit() {

    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    /**
     * Passes GsonFactory one type, JsonModel, and one matching deserializer, each in its own
     * single-entry array.
     */
    public void registerAdapters() {
        GsonFactory.setAdapters(
                new Type[]{JsonModel.class, },
                new Object[]{
                        new JsonDeserializer() {
                            @Override
                            public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                    throws JsonParseException {
                                // Delegates to deserializeResponse, so the result is whatever
                                // JsonModelFactory builds from the element.
                                return deserializeResponse(json, typeOfT, context);
                            }

                            public JsonModel deserializeResponse(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                                    throws JsonParseException {
                                // typeOfT and context are not used; the JSON element alone decides
                                // the model.
                                return JsonModelFactory.getInstance().parse(json);
                            }
                        },
                });
    }

    /**
     * Form validity is checked first, and only then are phone and code tested. For example, a
     * valid form with code restored as an empty string makes this return false, so onSubmit is not
     * called.
     */
    private boolean isInputValid() {
        if (!formAdapter.isValid(getActivity())) {
            return false;
        }

        if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(code)) {
            return false;
        }

        return true;
    }

    @Override
    public void onViewClick(View view) {
        // The R.id.btn view is cast directly, so this expects onCreateMyView to have run. The
        // selected background is used only when formAdapter is non-null and reports changed data.
        CommonTextView commonTextView = (CommonTextView) contentLayout.findViewById(R.id.btn);
        if(formAdapter!=null && formAdapter.isChangeData(getActivity())){
            commonTextView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_select));
        }else{
            commonTextView.setBackground(getResources().getDrawable(R.drawable.bg_login_btn_normal));
        }
    }
}
