/*
 * Form row for a whole-number amount that the user picks in a RoomCountDialog instead of typing
 * it. Clicking the row opens the dialog with the current value already set. The dialog calls back
 * onRoomCountConfirmed, which keeps positive values and shows them formatted in valueView.
 * obtainParamMap writes the stored int under key, and isValid rejects any value below 1 by showing
 * errorMessage as a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

/**
 * 计租面积
 */
public class AcreageItem extends FormItem implements View.OnClickListener, RoomCountDialog.RoomCountListener {
    protected String key;
    private String title;
    private String hint;
    protected String errorMessage;
    public AcreageItem(String key, String title, String hint, String errorMessage){
        this.key = key;
        this.title = title;
        this.hint = hint;
        this.errorMessage = errorMessage;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View view = inflater.inflate(R.layout.common_acreage, parent, false);
        if (true) {
            CommonTextView tv = view.findViewById(R.id.common_title);
            if (!StringUtil.isBlank(title)) {
                tv.setText(title);
            }
            // The title gets a fixed width of 260 units through DensityUtil3, the same width
            // EditTextItem2 uses for its title.
            tv.getLayoutParams().width = DensityUtil3.toPx(parent.getContext(), 260);
            valueView = view.findViewById(R.id.common_content);
            if (!StringUtil.isBlank(hint)){
                valueView.setHint(hint);
            }
        }
        view.setOnClickListener(this);
        parent.addView(view);
        // A positive height is used as raw pixels. Zero or less falls back to 156 units converted
        // through DensityUtil3.
        view.getLayoutParams().height = height > 0 ? height : DensityUtil3.toPx(parent.getContext(), 156);
        return view;
    }
    private int value;
    private int height;
    private CommonTextView valueView;
    @Override
    public void onClick(View v) {
        RoomCountDialog dialog = new RoomCountDialog();
        // The cast needs the clicked view's context to be an Activity; with any other context it
        // throws ClassCastException.
        dialog.init(v, (Activity)v.getContext(), this);
        // The dialog starts from the last confirmed value, which is 0 before any confirmation.
        dialog.setRoomCount(value);
        dialog.show();
    }
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        // The int is stored as it is, not as a string, so 0 is written if nothing was ever
        // confirmed.
        params.put(key, value);
        return params;
    }
    @Override
    public void onRoomCountConfirmed(int value) {
        // Zero or negative confirmations are ignored and the previous value and text stay. For
        // example, confirming 0 after 3 leaves 3.
        if (value > 0) {
            this.value = value;
            valueView.setText(StringUtil.formatAmount(value));
        }
    }
    @Override
    public boolean isValid(Context context) {
        if (value < 1) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        } else {
            return true;
        }
    }
}
