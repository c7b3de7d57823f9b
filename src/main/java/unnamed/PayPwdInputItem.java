/*
 * Adds a pay-password field that takes no part in validation or parameters: isValid always passes,
 * and obtainParam returns the map unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.view.PayPwdEditText;

import java.util.HashMap;

public class PayPwdInputItem extends FormItem{

    private PayPwdEditText.OnTextFinishListener textFinishListener = null;

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        if (bindContext != null && bindContext.getListener() != null) {
            // When present, the bind context's listener must implement OnTextFinishListener, and
            // it receives the finished input.
            textFinishListener = (PayPwdEditText.OnTextFinishListener) bindContext.getListener();
        }

        View view = inflater.inflate(R.layout.pay_pwd_input, container, false);

        // The inflated layout's root is itself the PayPwdEditText, so the view is cast rather than
        // searched.
        PayPwdEditText payPwdEditText =(PayPwdEditText)view;

        payPwdEditText.setOnTextFinishListener(textFinishListener);
        payPwdEditText.initStyle(R.drawable.edit_num_bg, 6, 0.33f, R.color.color_pay_pwd_input, com.taopao.rxareaselect.R.color.color_tv_title, 20);
        // Focus is requested at bind time, before the view is added to the container.
        payPwdEditText.setFocus();

        container.addView(view);
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> paramMap) {
        return paramMap;
    }
}
