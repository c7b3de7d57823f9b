/*
 * Delegates the value of a form field to a separate PredefinedFragment screen. Tapping the row
 * opens that screen with the current value. The result sets the value and shows a filled-in label,
 * and validation fails while the value is empty.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.release.PredefinedFragment;

import java.util.HashMap;

/**
 * 需要自定义的表单项
 */

public class PredefinedFieldItem extends DoubleTextInputItem {
    private String value;

    public PredefinedFieldItem(String key, String title, String description, String hint, String message) {
        super(key, title, description, hint, message);
    }

    @Override
    public void onItemClick(View view) {
        if (itemCallback != null) {
            Bundle args = new Bundle();
            args.putString("value", value);
            Intent intent = BaseFragmentActivity.createIntent(view.getContext(), PredefinedFragment.class, args);
            // Request code 123 must match the check in onActivityResult.
            itemCallback.startActivityForItem(this, intent, 123);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Reads the "value" entry from the "data" bundle extra. The request is reported as
                // handled even when the intent is null.
                Bundle bundle = data.getBundleExtra("data");
                value = bundle.getString("value");
                if (!StringUtil.isEmpty(value)) {
                    setCenterText("已填写");
                }
            }
            return true;
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isValid(Context context) {
        if (StringUtil.isEmpty(value)) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // The value is put even when it is null or empty.
        params.put(key, value);
        return params;
    }
}
