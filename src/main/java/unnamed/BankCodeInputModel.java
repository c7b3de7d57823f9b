/*
 * Form row with a title and a text field for a bank card number, plus a camera icon that is shown
 * when showIcon is set. createAndBindView keeps the field in editText. isValid, obtainParam and
 * obtainParamMap all read its trimmed text, so they can only be called after the view is bound.
 * isValid fails on empty input with a fixed toast. Both parameter methods add the number under key
 * only when the number and the key are both non-empty. setWidth and setHeight take units for
 * DensityUtil3.toPx and return this for chaining.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class BankCodeInputModel extends FormItem implements View.OnClickListener{
    private String hint;
    private String title;
    private String key;
    public BankCodeInputModel(String key, String hint, String title, boolean showIcon) {
        this.hint = hint;
        this.title = title;
        this.showIcon = showIcon;
        this.key = key;
    }
    /**
     * -1 keeps the layout width. Only positive values are converted and applied.
     */
    private int width = -1;
    private boolean showIcon = true;
    private Drawable background;
    EditText editText;
    public BankCodeInputModel setWidth(int width) {
        this.width = width;
        return this;
    }
    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View root = inflater.inflate(R.layout.common_addbankcode_item, parent, false);
        CommonImageView iconView = (CommonImageView)root.findViewById(R.id.show_camera);
        iconView.setOnClickListener(this);
        // This only turns the icon on. When showIcon is false, the icon keeps whatever visibility
        // the layout gives it.
        if (showIcon) {
            iconView.setVisibility(View.VISIBLE);
        }
        if (background != null) {
            iconView.setBackground(background);
        }
        if (true) {
            CommonTextView textView = (CommonTextView) root.findViewById(R.id.captcha_title);
            if (width > 0){
                textView.getLayoutParams().width = DensityUtil3.toPx(parent.getContext(), width);
            }
            if (!StringUtil.isEmpty(title)) {
                textView.setText(title);
                textView.setTextColor(Color.parseColor("#181818"));
            }
            // This local variable hides the field of the same name. The next line stores it, so
            // later reads of editText find the bound view.
            EditText editText = (EditText) root.findViewById(R.id.code_input);
            this.editText = editText;
            if (!StringUtil.isEmpty(hint)){
                editText.setHint(hint);
                editText.setHintTextColor(Color.parseColor("#D1D1D6"));
            }
        }
        parent.addView(root);
        if (height > 0) root.getLayoutParams().height = DensityUtil3.toPx(parent.getContext(), height);
        return root;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    @Override
    public boolean isValid(Context context) {
        // Because of trim(), input made only of spaces counts as empty.
        String idnum = editText.getEditableText().toString().trim();
        if (StringUtil.isEmpty(idnum)) {
            ToastUtil.show(context, "请输入银行卡号", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }
    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        String idnum = editText.getEditableText().toString().trim();
        // If the input or the key is empty, nothing is added and the map comes back unchanged,
        // with no empty entry in it.
        if (!StringUtil.isEmpty(idnum) && !StringUtil.isEmpty(key)) {
            params.put(key, idnum);
        }
        return params;
    }
    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        String idnum = editText.getEditableText().toString().trim();
        if (!StringUtil.isEmpty(idnum) && !StringUtil.isEmpty(key)) {
            params.put(key, idnum);
        }
        return params;
    }

    /**
     * Height in units for DensityUtil3.toPx, like the width. The default -1 keeps the layout height.
     */
    private int height = -1;
    public BankCodeInputModel setHeight(int height) {
        this.height = height;
        return this;
    }
}
