/*
 * Specializes the text row for a red-packet count. It uses a numeric keypad, requires a whole
 * number of at least one, and submits the trimmed text as typed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class RedPacketCountItem extends InputItem {
    /**
     * Keeps a copy of the key, because InputItem's paramKey is private.
     */
    private String paramKey3;

    public RedPacketCountItem(String paramKey, String title, String hint, String description, String errorMessage) {
        super(paramKey, title, hint, description, errorMessage);
        paramKey3 = paramKey;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup container, BindContext bindContext) {
        View view = super.createAndBindView(resources, inflater, container, bindContext);

        CommonEditText commonEditText = (CommonEditText)view.findViewById(R.id.number_enveloper_text);
        commonEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_NUMBER);
        return view;
    }

    @Override
    public boolean isValid(Context context) {
        if(StringUtil.isEmpty(getInputText())){
            ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
            return false;
        }else{
            try{
                // Text that Long cannot parse, such as "1.5" or a value beyond the long range,
                // throws and is reported with errorMessage.
                Long tempCount = Long.valueOf(getInputText());
                // Parsed values of zero or less, for example "0" or "-3", fail with the
                // at-least-one message.
                if(tempCount <= 0){
                    ToastUtil.show(context, "红包个数至少为1", Toast.LENGTH_LONG);
                    return false;
                }
            }catch(Exception e){
                ToastUtil.show(context, errorMessage, Toast.LENGTH_LONG);
                return false;
            }
            return true;
        }
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> paramMap) {
        if(!StringUtil.isEmpty(paramKey3)){
            // Submits the trimmed text, not the parsed number, and only when the key is non-empty.
            paramMap.put(paramKey3, getInputText());
        }
        return paramMap;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if(!StringUtil.isEmpty(paramKey3)){
            // The object map also receives the String, unlike the amount item, which stores a
            // number.
            paramMap.put(paramKey3, getInputText());
        }
        return paramMap;
    }
}
