/*
 * Lets a merchant enter a coupon code on a 12-key on-screen grid, or receive one through the
 * "scanned_code" argument, and verifies it with a PUT to "/merchant/order/<code>". KeypadAdapter
 * builds each key view and, on a click, edits inputCode and mirrors it into inputField. The "sure"
 * key reaches onSureKey through the KeypadListener interface that this fragment implements and
 * passes to the adapter. A successful verification opens VerificationSuccessFragment1 with the
 * store id, the goods template value and the result, and the toolbar action opens
 * VerifyhistoryFragment. The system soft keyboard is suppressed so that only the grid edits the
 * code.
 */
package com.ralderia.merchant.android.verifyCouponCode;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.model.CommonResponse;
import com.android.base.widget.CommonEditText;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.myBusiness.GoodsTemplate;

import java.lang.reflect.Method;

import unnamed.ApiConfig;
import unnamed.DensityUtil3;
import unnamed.JsonCallback;
import unnamed.KeypadListener;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 验证券码的Fragment
 */

public class CerifyCouponCodeFragment extends BaseFragment implements KeypadListener{

    /**
     * Both are captured in onCreateMyView before the adapter is attached, and getView depends on
     * them being set.
     */
    Activity activity;
    Resources resources;

    private long storeId = -1;
    /**
     * Holds the raw argument string, or "" when it is absent, and is converted with
     * GoodsTemplate.getVaule each time it is passed on.
     */
    private String goodsTemplate;
    /** A code handed over by the scanner (CaptureFragment), verified as soon as the view is up. */
    private String scannedCode;

    @Override
    public ToolBarInfo createToolBarInfo() {
        ToolBarInfo toolBarInfo = new ToolBarInfo("");
        toolBarInfo.showBack = true;
        toolBarInfo.backIconRes = R.drawable.com_nav_back_normal;
        // The id 10240 must match the check in onToolBarMenuClick, which opens the verification
        // history.
        toolBarInfo.addActionById(10240, R.drawable.com_icon_before);
        return toolBarInfo;
    }

    @Override
    public void onToolBarMenuClick(int id, Object tag, View view) {
        super.onToolBarMenuClick(id, tag, view);
        if(id == 10240) {
            BaseFragmentActivity.startFragment(getActivity(), VerifyhistoryFragment.class,
                    VerifyhistoryFragment.newArguments(GoodsTemplate.getVaule(goodsTemplate)));
        }
    }

    /**
     * Does not set "scanned_code", so a fragment opened with these arguments alone submits nothing
     * by itself.
     */
    public static Bundle createArguments(long storeId, String goodsTemplate) {
        Bundle args = new Bundle();
        args.putLong("store_id", storeId);
        args.putString("goods_template", goodsTemplate);
        return args;
    }

    CommonEditText inputField;
    /**
     * inputCode is the only holder of the entered code; inputField just displays it.
     */
    private String inputCode = "";

    /**
     * The twelve labels in grid order, with position as the adapter index: digits 1 to 9, then
     * "del", "0" and "sure".
     */
    private String[] keys = {
            "1","2","3",
            "4","5","6",
            "7","8","9",
            "del","0","sure",
    };

    /**
     * Derived from the array's length: 12 − 1 = 11 gives "sure", and 12 − 3 = 9 gives "del".
     * Reordering keys changes which labels act as confirm and delete.
     */
    private String sureKey = keys[keys.length - 1];

    private String deleteKey = keys[keys.length - 3];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            storeId = bundle.getLong("store_id", -1);
            goodsTemplate = bundle.getString("goods_template", "");
            // The scanned code is taken only on a fresh start, so a recreated fragment does not
            // verify the same code a second time.
            if (savedInstanceState == null) {
                scannedCode = bundle.getString("scanned_code");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The scanned code is submitted once the view exists, because the request shows a progress
        // view.
        if (!StringUtil.isEmpty(scannedCode)) {
            onSureKey(scannedCode);
        }
    }

    @Override
    public View onCreateMyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_cerify_coupon_code, container, false);
        activity = getActivity();
        resources = getResources();
        LinearLayout topLayout = (LinearLayout) rootView.findViewById(R.id.main_top);
        inputField = (CommonEditText) topLayout. findViewById(R.id.input_text);//输入框
        // Suppressing the system keyboard leaves the grid as the only way to edit the code.
        disableSoftKeyboard(inputField);


        // 369, 1650 and 83 are scaled by DensityUtil3 to give the top area's height, the keypad's
        // height and the keypad's inner padding.
        int height = DensityUtil3.scaleSize(activity, 369);
        topLayout.getLayoutParams().height = height;


        GridView keypad = (GridView) rootView.findViewById(R.id.gradview);
        keypad.getLayoutParams().height = DensityUtil3.scaleSize(activity, 1650);//键盘高度


        int padding = DensityUtil3.scaleSize(activity, 83);//键盘内边距
        keypad.setPadding(padding, padding, padding, padding);

        KeypadAdapter keypadAdapter = new KeypadAdapter(this);
        keypad.setAdapter(keypadAdapter);
        return rootView;
    }

    /**
     * 禁止EditText弹出软件盘，光标依然正常显示。
     */
    private void disableSoftKeyboard(CommonEditText inputText) {
        // Up to API 10 the field is switched to TYPE_NULL. On later versions the window keyboard
        // is forced hidden, and both reflective method names are tried. Each attempt has its own
        // try, so a missing first method does not stop the second, and failures are only printed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            inputText.setInputType(InputType.TYPE_NULL);
        } else {
            if (getActivity() == null) {
                return;
            }
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setSoftInputShownOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Method setShowSoftInputOnFocus = EditText.class.getMethod(
                        "setShowSoftInputOnFocus", boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(inputText, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSureKey(String code) {
        // An empty code shows a toast and sends no request.
        if(StringUtil.isEmpty(code)) {
            ToastUtil.show(getActivity(), "请输入劵码", 1);
        } else {
            submitCode(code);
        }
    }

    private void submitCode(String codevalue) {
        if (!isStateOk()) {
            return;
        }
        // The code goes straight into the path, for example "123456" gives BASE_URL +
        // "/merchant/order/123456". The cache key is per code, but NO_CACHE means nothing is read
        // from the cache.
        final String url=ApiConfig.BASE_URL + "/merchant/order/" + codevalue;

        PutRequest<CommonResponse<CerifyCouponCodeResult>> request = OkGo.<CommonResponse<CerifyCouponCodeResult>>put(url).tag(this);
        request.cacheKey("/merchant/order/" + codevalue).cacheMode(CacheMode.NO_CACHE);

        request.execute(new JsonCallback<CommonResponse<CerifyCouponCodeResult>>(getActivity()) {
            @Override
            public void onStart(Request<CommonResponse<CerifyCouponCodeResult>, ? extends Request> request) {
                super.onStart(request);
                showProgressView(false, false);
            }
            @Override
            public void onSuccess(Response<CommonResponse<CerifyCouponCodeResult>> response) {
                if(!isStateOk()){
                    return;
                }
                if(response==null){
                    return;
                }
                // The server's message and data both go to onVerifySuccess, which toasts the
                // message whether or not data is present.
                onVerifySuccess(response.body().msg, response.body().data);
            }
            @Override
            public void onError(Response<CommonResponse<CerifyCouponCodeResult>> response) {
                if(!isStateOk()){
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if(!isStateOk()){
                    return;
                }
                super.onFailure(errorCode, msg);
            }
            @Override
            public void onFinish() {
                if(!isStateOk()){
                    return;
                }
                hiddenProgressView(true);
                super.onFinish();
            }
        });
    }

    private void onVerifySuccess(String msg, CerifyCouponCodeResult data) {
        ToastUtil.show(getActivity(), msg, 1);
        // Without data the toast is the only feedback and no success page opens.
        if (data == null) {
            return;
        }
        data.getOrderId();
        BaseFragmentActivity.startFragment(getActivity(), VerificationSuccessFragment1.class,
                VerificationSuccessFragment1.newArguments(storeId, GoodsTemplate.getVaule(goodsTemplate), data));
    }

    @Override
    public boolean isSupportProgress() {
        return true;
    }

    @Override
    public boolean isSupportContainerPadding() {
        return false;
    }

    @Override
    public boolean isSupportTopLine() {
        return false;
    }

    @Override
    public int setToolBarBgColor() {
        return R.color.color_tv_title;
    }

    /**
     * Built with the fragment as its listener. It reads the fragment's keys, activity, resources,
     * inputCode and inputField directly.
     */
    class KeypadAdapter extends BaseAdapter {
        KeypadListener listener;

        public KeypadAdapter(KeypadListener listener) {
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            return keys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call because convertView is never reused. Each cell is
            // a square whose side is 370 scaled and whose padding is 43 scaled.
            LinearLayout jianPanKry = new LinearLayout(activity);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
            layoutParams.width = DensityUtil3.scaleSize(activity, 370);
            layoutParams.height = layoutParams.width;
            jianPanKry.setLayoutParams(layoutParams);//按键大小

            int padding = DensityUtil3.scaleSize(activity, 43);
            jianPanKry.setGravity(Gravity.CENTER);
            jianPanKry.setPadding(padding, padding, padding, padding);

            TextView textView = new TextView(activity);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            textView.setGravity(Gravity.CENTER);
            textView.getPaint().setFakeBoldText(true);

            String key = keys[position];
            // Labels are compared by value with deleteKey and sureKey to pick the delete and
            // confirm styling; every other label is shown as a digit.
            if (key.equals(deleteKey)) {
                textView.setTextSize(20);
                textView.setText("删除");
                textView.setTextColor(resources.getColor(R.color.white));
                textView.setBackground(resources.getDrawable(R.drawable.code_delete_bg));

            }else if (key.equals(sureKey)) {
                textView.setTextSize(20);
                textView.setText("验证");
                textView.setTextColor(resources.getColor(R.color.white));
                textView.setBackground(resources.getDrawable(R.drawable.code_sure_bg));
            }else {
                textView.setText(keys[position]);
                textView.setTextColor(0xff000000);
                textView.setTextSize(24);
                textView.setBackground(resources.getDrawable(R.drawable.code_bg));
            }

            // The lambda captures this cell's position, which handleKey uses to look the label up
            // again.
            textView.setOnClickListener(v -> onKeyClick(position, v));
            jianPanKry.addView(textView);

            return jianPanKry;
        }

        private void onKeyClick(int position, View v) {
            handleKey(position);
        }


        private void handleKey(int position) {
            String key = keys[position];//点击的键
            // A cell with an empty label would do nothing when clicked.
            if (key.isEmpty()) {
                return;
            }
            if (key.equals(deleteKey)) {
                // Delete on an empty code does nothing; otherwise it drops the last character, so
                // "123" becomes "12". The cursor is moved to the end only when text remains.
                if (inputCode.isEmpty()) {
                    return;
                }
                inputCode = inputCode.substring(0, inputCode.length() - 1);
                inputField.setText(inputCode);
                if (!StringUtil.isEmpty(inputCode)) {
                    inputField.setSelection(inputCode.length());
                }
            } else if (key.equals(sureKey)) {
                if (listener != null) {
                    // inputCode is not cleared after confirming, so the same code is still shown
                    // if the user comes back.
                    listener.onSureKey(inputCode);
                }
            } else {
                // Digits are appended with no length limit, and the cursor is kept at the end.
                inputCode = inputCode + key;
                inputField.setText(inputCode);
                if (!StringUtil.isEmpty(inputCode)) {
                    inputField.setSelection(inputCode.length());
                }
            }
        }
    }
}
