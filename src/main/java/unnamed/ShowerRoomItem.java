/*
 * A DoubleTextInputItem row whose value is picked on a separate screen. Tapping starts
 * ShowerRoomFragment in an activity with request code 123, passing the current value. A matching
 * OK result stores the returned string and marks the row as filled. isValid requires that string
 * to be non-empty, and obtainParamMap submits it as is.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.release.ShowerRoomFragment;

import java.util.HashMap;

public class ShowerRoomItem extends DoubleTextInputItem {

    /**
     * Null until a result arrives; the latest result replaces it.
     */
    private String selectedValue;

    public ShowerRoomItem(String key, String label, String hint1, String errorMessage, String hint2) {
        super(key, label, hint1, errorMessage, hint2);
    }

    @Override
    public void onItemClick(View v) {


        // Without an itemCallback the tap does nothing.
        if(itemCallback != null){
            Bundle b = new Bundle();
            // Passes the current value under "value" so the picker can show it; it is null before
            // the first result.
            b.putString("value", selectedValue);
            Intent intent =  BaseFragmentActivity.createIntent(v.getContext(), ShowerRoomFragment.class, b);
            // 123 must match the check in onActivityResult.
            itemCallback.startActivityForItem(this, intent, 123);
        }

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The result is read from a "data" bundle extra under the key "value".
                    Bundle extras = data.getBundleExtra("data");
                    String value = extras.getString("value");

                    // Stored even when empty; the label changes only for a non-empty value, so an
                    // empty result clears the value but leaves the old label.
                    this.selectedValue = value;
                    if (!StringUtil.isEmpty(selectedValue)) {
                        setCenterText("已填写");
                    }
                }

                // Any OK result for 123 is consumed, even with no data; other codes and cancelled
                // results go to the parent.
                return true;
            }
        }
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean isValid(Context context) {
        if(StringUtil.isEmpty(selectedValue)){
            ToastUtil.showToast(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // Put even when null; isValid is what blocks an empty submission.
        params.put(key, selectedValue);
        return params;
    }
}
