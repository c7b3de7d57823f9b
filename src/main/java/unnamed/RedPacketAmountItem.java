/*
 * Specializes the text row for a red-packet amount. It restricts input to decimals, rejects empty
 * or too-small amounts, and submits the value converted by StringUtil.yuanToCents rather than the
 * typed text.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class RedPacketAmountItem extends InputItem {
    /**
     * Keeps a copy of the key, since InputItem holds its own paramKey privately.
     */
    private String paramKey2;

    public RedPacketAmountItem(String paramKey, String title, String hint, String description, String errorMessage) {
        super(paramKey, title, hint, description, errorMessage);
        paramKey2 = paramKey;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        // The base row is built first, and its edit field is then found again by id so its input
        // rules can be changed.
        View view = super.createAndBindView(resources, inflater, container, bindContext);

        CommonEditText commonEditText = (CommonEditText)view.findViewById(R.id.number_enveloper_text);
        // Opens a decimal number keypad, and DecimalInputFilter further restricts what can be
        // typed.
        commonEditText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        commonEditText.setFilters(new InputFilter[]{new DecimalInputFilter()});
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        if(StringUtil.isEmpty(getInputText())){
            ToastUtil.show(context, "请输入金额", Toast.LENGTH_LONG);
            return false;
        }else if(StringUtil.yuanToCents(getInputText()) < 100){
            ToastUtil.show(context, "红包金额不能低于1元", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> paramMap) {
        // Unlike InputItem, an empty key adds nothing.
        if(!StringUtil.isEmpty(paramKey2)){
            // Stores the decimal string of the converted number.
            paramMap.put(paramKey2, String.valueOf(StringUtil.yuanToCents(getInputText())));
        }
        return paramMap;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if(!StringUtil.isEmpty(paramKey2)){
            // Here the converted number itself is stored, not its string, so the two maps differ
            // in value type.
            paramMap.put(paramKey2, StringUtil.yuanToCents(getInputText()));
        }
        return paramMap;
    }
}
