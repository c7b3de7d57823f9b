/*
 * init() must run before show(). It stores the fragment for the progress overlay, the anchor for
 * placing the popup and the activity for views and toasts. Each show() builds a fresh popup with
 * empty inputs and replaces the popup field. onClick parses and checks the two rates and then
 * posts them. The response callback closes the current popup and shows a success toast before
 * posting the refresh event.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.app.BaseFragment;
import com.android.base.model.CommonResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.ralderia.merchant.android.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom popup that enables QR-code collection for the store: the merchant enters the bean
 * (优豆) and red-envelope return rates in percent, which are posted to
 * /store/updateOfflineReturnRate. On success the popup closes and a RefreshEvent makes the
 * payment code page reload its state.
 */
public class ShareHelper implements View.OnClickListener {

    /**
     * Used only to show and hide the progress overlay around the request.
     */
    private BaseFragment fragment;
    /**
     * Passed to showAtLocation only to find the window; the popup goes to the bottom with zero
     * offsets.
     */
    private View anchor;
    private Activity activity;
    /**
     * Overwritten by every show(); onSuccess dismisses whichever popup was stored last.
     */
    private PopupDialog popup;
    private EditText beanRateInput;
    private EditText rpRateInput;

    /**
     * All three references are needed before show(); with a null activity, buildContent would
     * fail.
     */
    public void init(BaseFragment fragment, View anchor, Activity activity) {
        this.fragment = fragment;
        this.anchor = anchor;
        this.activity = activity;
    }

    public void show() {
        // New content on each call, so both rate fields start empty every time the popup opens.
        popup = new PopupDialog.Builder(activity)
                .setContentView(buildContent())
                .setAnimationStyle(R.style.BottomAnimation)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundAlpha(0.6f)
                .build()
                .showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private View buildContent() {
        int padding = dp(12);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText("开通二维码收款服务");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        content.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Rates are typed and sent as plain percent numbers, not in hundredths.
        beanRateInput = createInput("优豆返还比例(%)");
        rpRateInput = createInput("红包返还比例(%)");
        content.addView(beanRateInput);
        content.addView(rpRateInput);

        TextView confirm = new TextView(activity);
        confirm.setText("开通");
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        confirm.setTextColor(Color.parseColor("#1E88E5"));
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(this);
        content.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    private EditText createInput(String hint) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setSingleLine(true);
        // Number input with the decimal flag gives a keyboard of digits and a decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return input;
    }

    /**
     * Both rates are required, each from 0 up to but not including 100, and together below 100.
     */
    @Override
    public void onClick(View v) {
        double beanRate;
        double rpRate;
        try {
            // Both parses share one catch. Empty text in either field throws NumberFormatException
            // and shows the same prompt.
            beanRate = Double.parseDouble(beanRateInput.getText().toString().trim());
            rpRate = Double.parseDouble(rpRateInput.getText().toString().trim());
        } catch (NumberFormatException e) {
            ToastUtil.show(activity, "请输入返还比例", Toast.LENGTH_LONG);
            return;
        }
        // For example, 30 and 70 sum to 100 and are rejected, while 30 and 69.5 pass. A negative
        // value is rejected with the same message.
        if (beanRate < 0 || rpRate < 0 || beanRate + rpRate >= 100) {
            ToastUtil.show(activity, "返还比例之和必须小于100%", Toast.LENGTH_LONG);
            return;
        }
        // Tagged with this helper; NO_CACHE means the result is always taken from the network.
        OkGo.<CommonResponse<Void>>post(ApiConfig.BASE_URL + "/store/updateOfflineReturnRate")
                .tag(this)
                .cacheKey("updateOfflineReturnRate")
                .cacheMode(CacheMode.NO_CACHE)
                .params("beanReturnRate", String.valueOf(beanRate))
                .params("rpReturnRate", String.valueOf(rpRate))
                .execute(new JsonCallback<CommonResponse<Void>>(activity) {
                    @Override
                    public void onStart(Request<CommonResponse<Void>, ? extends Request> request) {
                        super.onStart(request);
                        // The overlay shown here is hidden again in onFinish.
                        fragment.showProgressView(false, false);
                    }

                    @Override
                    public void onSuccess(Response<CommonResponse<Void>> response) {
                        // Reads the popup field when the response arrives, not when the request
                        // was sent.
                        popup.dismiss();
                        ToastUtil.show(activity, "开通成功", Toast.LENGTH_LONG);
                        // Posted only after a successful response, after the popup is closed.
                        EventBus.getDefault().post(new RefreshEvent());
                    }

                    @Override
                    public void onFinish() {
                        // OkGo calls onFinish after success and after error, so the overlay is
                        // hidden in both cases.
                        fragment.hiddenProgressView(false, true);
                        super.onFinish();
                    }
                });
    }

    private int dp(int value) {
        // Truncates the float pixel size; for example, 12dp at density 2.75 gives 33 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
