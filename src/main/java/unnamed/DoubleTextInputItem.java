/*
 * A form row showing a label, a tappable center text with hint, and a right image sized to 57
 * units through DensityUtil3. createAndBindView inflates and adds the row and keeps it in
 * itemView. setCenterText, setCenterHint, isValid and obtainParam all find the center text through
 * itemView, so they may only run after binding. Taps go to onItemClick, which is empty here, so
 * subclasses decide what a tap does.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class DoubleTextInputItem extends FormItem implements View.OnClickListener {

    public DoubleTextInputItem(String key, String label, String text, String hint, String errorMsg) {
        this.key = key;
        this.title = label;
        this.text = text;
        this.hint = hint;
        this.errorMessage = errorMsg;
    }

    protected ClickListener callbackHost;
    private int height;
    protected String key;
    private String title;
    private String text;
    private String hint;
    protected String errorMessage;
    protected ActivityResultListener itemCallback = null;

    @Override
    public View createAndBindView(Resources res,
            LayoutInflater layoutInflater, ViewGroup parent,
            BindContext bindContext) {
        // Both casts fail with ClassCastException if the bind context returns listeners of other
        // types.
        itemCallback = (ActivityResultListener) bindContext.getActivityResultListener();
        callbackHost = (ClickListener) bindContext.getClickListener();
        View v = layoutInflater.inflate(R.layout.common_two_tv, parent, false);
        CommonTextView leftTextView = (CommonTextView) v.findViewById(R.id.common_tv);
        if (!StringUtil.isEmpty(title)) leftTextView.setText(title);

        CommonTextView centerTextView = (CommonTextView) v.findViewById(R.id.common_center_tv);
        if (!StringUtil.isEmpty(hint)) centerTextView.setHint(hint);
        if (!StringUtil.isEmpty(text)) centerTextView.setText(text);

        CommonImageView rightImage = (CommonImageView) v.findViewById(com.android.base.R.id.image);
        ViewGroup.LayoutParams layoutParams = rightImage.getLayoutParams();
        int rightImageSize = DensityUtil3.toPx(parent.getContext(), 57);
        layoutParams.width = rightImageSize;
        layoutParams.height = rightImageSize;
        v.setOnClickListener(this);
        itemView = v;
        parent.addView(v);
        // The params are read after addView; a height field above zero wins, otherwise 156 is
        // converted with DensityUtil3.
        ViewGroup.LayoutParams parentLayoutParams = v.getLayoutParams();
        parentLayoutParams.height = height > 0 ? height : DensityUtil3.toPx(parent.getContext(), 156);
        return v;
    }
    
    protected View itemView;
    
    @Override
    public void onClick(View v) {
        onItemClick(v);
        return;
    }

    public void onItemClick(View v) {
    }

    public void setCenterText(String value) {
        CommonTextView centerTextView = (CommonTextView) itemView.findViewById(R.id.common_center_tv);
        centerTextView.setText(value);
    }

    public void setCenterHint(String value) {
        CommonTextView centerTextView = (CommonTextView) itemView.findViewById(R.id.common_center_tv);
        centerTextView.setHint(value);
    }

    @Override
    public boolean isValid(Context context) {
        // The trimmed text is checked, so a center text of only spaces fails and shows
        // errorMessage as a long toast.
        String value = ((CommonTextView) itemView.findViewById(R.id.common_center_tv)).getText().toString().trim();
        if (StringUtil.isEmpty(value)) {
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // Blank text leaves any value already under key untouched; text "  abc " stores "abc". The
        // map then passes through FormItem.obtainParam.
        String value = ((CommonTextView) itemView.findViewById(R.id.common_center_tv)).getText().toString().trim();
        if (!StringUtil.isEmpty(value)) params.put(key, value);
        return super.obtainParam(params);
    }
}
