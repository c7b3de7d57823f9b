/*
 * A form row for an area value. Tapping the row opens an AreaInputPopup filled with the current
 * value. The popup's confirm callback stores the area and shows it with a ㎡ suffix. isValid
 * requires a positive stored value, and obtainParamMap writes that value under key. onConfirm
 * writes into contentView, so createAndBindView must run before any confirm.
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

public class AcreageField extends FormItem implements View.OnClickListener,AreaInputPopup.AreaConfirmListener{


    protected String key;
    private String title;
    private String unit;
    protected String errorMessage;
    /**
     * Zero until a positive area is confirmed, and zero is the value isValid rejects.
     */
    private long value;
    private CommonTextView contentView;
    private int minHeight;

    public AcreageField(String key, String title,String unit, String errorMessage){
        this.key = key;
        this.title = title;
        this.unit = unit;
        this.errorMessage = errorMessage;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup viewGroup,
                                  BindContext payload) {

        View v = inflater.inflate(R.layout.common_acreage,viewGroup, false);
        CommonTextView t = v.findViewById(R.id.common_title);
        if (!StringUtil.isBlank(title)){
            t.setText(title);
        }
        // The title column gets a fixed width of 260 units, scaled by DensityUtil3 for this
        // context.
        t.getLayoutParams().width = DensityUtil3.scaleSize(viewGroup.getContext(),260);
        contentView = v.findViewById(R.id.common_content);
        v.setOnClickListener(this);
        viewGroup.addView(v);
        // A positive minHeight overrides the default row height of 156 scaled units.
        v.getLayoutParams().height = minHeight > 0 ? minHeight : DensityUtil3.scaleSize(viewGroup.getContext(), 156);
        return v;
    }

    @Override
    public void onClick(View view) {
        AreaInputPopup popup = new AreaInputPopup();
        popup.setup(view, (Activity) view.getContext(),this);
        popup.setArea(value);
        popup.showPopup();
    }

    @Override
    public void onConfirm(long area) {
        // Non-positive areas are ignored and the previous value and text stay. For example,
        // confirming 0 after 120 keeps 120.
        if(area > 0){
            this.value = area;
            contentView.setText(StringUtil.formatAmount(area) + "㎡");
        }
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> map) {
        // The long goes through its decimal string into an Integer, so the map holds an Integer,
        // not a Long.
        map.put(key, Integer.parseInt(String.valueOf(value)));
        return map;
    }

    @Override
    public boolean isValid(Context context) {
        if(value <= 0){
            ToastUtil.show(context, this.errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
}
