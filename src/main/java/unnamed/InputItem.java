/*
 * Builds a titled text-entry row and reports its trimmed text as a form parameter.
 * createAndBindView must run first, because it is the only place editText is assigned, and every
 * later read goes through getInputText.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class InputItem extends FormItem {

    protected String title;
    protected String hint;
    protected String description;
    /**
     * This field is private, so subclasses that need the key keep their own copy of it.
     */
    private String paramKey;
    protected String errorMessage;
    /**
     * Zero or less means the 156 design px default is used when the view is bound.
     */
    protected int minHeight = -1;

    private CommonEditText editText;

    public InputItem(String paramKey, String title, String hint, String description, String errorMessage) {
        this.paramKey = paramKey;
        this.title = title;
        this.hint = hint;
        this.description = description;
        this.errorMessage = errorMessage;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        View view = inflater.inflate(R.layout.view_red_enveloper_common_input, container, false);

        CommonTextView commonTextView = (CommonTextView)view.findViewById(R.id.name_text);
        commonTextView.setText(title);

        CommonTextView miaoshuTextView = (CommonTextView)view.findViewById(R.id.miaoshu_text);
        miaoshuTextView.setText(description);

        editText = (CommonEditText)view.findViewById(R.id.number_enveloper_text);
        editText.setHint(hint);
        // The text and hint colors come from the rxareaselect library's resources rather than this
        // app's.
        editText.setTextColor(resources.getColor(com.taopao.rxareaselect.R.color.color_tv_title));
        editText.setHintTextColor(resources.getColor(com.taopao.rxareaselect.R.color.color_tv_hint));

        container.addView(view);
        view.getLayoutParams().height = minHeight > 0 ? minHeight : DensityUtil3.dip2px(container.getContext(), 156);
        return view;
    }

    protected String getInputText(){
        // The text is trimmed, so leading and trailing whitespace never reaches validation or the
        // parameter maps.
        return editText.getEditableText().toString().trim();
    }

    @Override
    public boolean isValid(Context context) {
        // Whitespace-only input trims to empty and is rejected with errorMessage.
        if(StringUtil.isEmpty(getInputText())){
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }else{
            return true;
        }
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> paramMap) {
        // Writes the trimmed text whether or not it is empty, and without checking paramKey.
        paramMap.put(paramKey, getInputText());
        return paramMap;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        // Puts the same value as obtainParam, kept as a String in the object map.
        paramMap.put(paramKey, getInputText());
        return paramMap;
    }
}
