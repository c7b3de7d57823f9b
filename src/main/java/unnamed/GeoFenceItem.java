/*
 * Adds a form row that opens a map geofence screen and keeps the OptionValue it returns. A tap
 * launches AMapGeoFenceFragment through the bind context's ActivityResultListener with request
 * code 8977, passing the current selection. The host then routes the result back to
 * onActivityResult, which stores the returned option and shows its label. isValid needs a
 * selection, and both parameter methods write its distance under paramKey.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;
import com.ralderia.merchant.android.geofence.AMapGeoFenceFragment;
import com.ralderia.merchant.android.geofence.OptionValue;

import java.io.Serializable;
import java.util.HashMap;

public class GeoFenceItem extends FormItem implements View.OnClickListener {

    protected String title;
    protected int iconRes = -1;
    protected String paramKey;
    protected int minHeight = -1;
    protected String errorMessage;
    private CommonTextView valueView;
    OptionValue selectedOption;
    ActivityResultListener resultLauncher;

    public GeoFenceItem(String paramKey, String title, String errorMessage) {
        this.paramKey = paramKey;
        this.title = title;
        this.errorMessage = errorMessage;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        // Without a result listener in the bind context, resultLauncher stays null and taps on the
        // row are ignored.
        if (bindContext != null && bindContext.getResultListener() != null) {
            resultLauncher = (ActivityResultListener) bindContext.getResultListener();
        }

        View view = inflater.inflate(R.layout.view_red_enveloper_common_tv, container, false);

        CommonTextView commonTextView = (CommonTextView)view.findViewById(R.id.name_text);
        commonTextView.setText(title);

        CommonImageView arrowImageView = (CommonImageView)view.findViewById(com.android.base.R.id.image);
        arrowImageView.setImageResource(iconRes > 0 ? iconRes : R.drawable.o_arrow_right);

        valueView = (CommonTextView)view.findViewById(com.android.base.R.id.text);

        view.setOnClickListener(this);

        container.addView(view);
        // A positive minHeight overrides the 156-unit default, which is converted through
        // DensityUtil3.
        view.getLayoutParams().height = minHeight > 0 ? minHeight : DensityUtil3.dip2px(container.getContext(), 156);
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        // Nothing is selected until a geofence screen returns an option, so a fresh item fails and
        // shows errorMessage.
        if(selectedOption == null){
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> paramMap) {
        // An empty paramKey makes this item contribute nothing, even when an option is selected.
        if(StringUtil.isEmpty(paramKey)){
            return paramMap;
        }
        if(selectedOption != null){
            paramMap.put(paramKey, String.valueOf(selectedOption.getDistance()));
        }
        return paramMap;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if(StringUtil.isEmpty(paramKey)){
            return paramMap;
        }
        if(selectedOption != null){
            // The distance is stored as a String here too, not as a number, so both maps carry the
            // same value.
            paramMap.put(paramKey, String.valueOf(selectedOption.getDistance()));
        }
        return paramMap;
    }

    @Override
    public void onClick(View v) {
        if (resultLauncher != null) {
            Bundle bundle = new Bundle();
            // The current selection, which is null on first open, is handed to the screen under
            // the same key the result is later read back from.
            bundle.putSerializable("optionVaule", selectedOption);
            // The row's context must be an Activity for this cast to succeed.
            Intent intent = BaseFragmentActivity.createIntent((Activity) v.getContext(), AMapGeoFenceFragment.class, bundle);
            resultLauncher.startActivityForItem(this, intent, 8977);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true only for this item's own request code with RESULT_OK. Any other code, or a
        // cancelled screen, returns false and leaves the previous selection and label untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == 8977) {
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                Serializable value = bundle.getSerializable("optionVaule");
                // A missing or non-OptionValue extra keeps whatever option was chosen before.
                if(value != null && value instanceof OptionValue){
                    selectedOption = (OptionValue)value;
                }

                if(selectedOption != null){
                    valueView.setText(selectedOption.getLabel());
                }
            }
            return true;
        }else{
            return false;
        }
    }

}
