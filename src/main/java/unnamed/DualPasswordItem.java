/*
 * Combines two PasswordItem rows, separated by a divider, into one form item, and forwards
 * validation, change checks and parameter collection to both. Each field is checked by its own
 * validatePassword call. The && stops at the first failure, so the second field is not checked
 * once the first fails.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lzy.ninegrid.R;

import java.util.HashMap;

/**
 * 二次密码输入的编辑框展示和控制
 */
public class DualPasswordItem extends FormItem {

    public String firstKey = null;
    public String secondKey = null;

    PasswordValidator validator;
    PasswordItem first = null;
    PasswordItem second = null ;

    /**
     * showTitle and height go to both rows; first and second become their titles.
     */
    public DualPasswordItem(String firstKey, String secondKey,String first,String second,boolean showTitle, int height){
        this.firstKey = firstKey;
        this.secondKey = secondKey;
        this.first = new PasswordItem(firstKey,height).setTitle(first).setShowTitle(showTitle);
        this.second = new PasswordItem(secondKey,height).setTitle(second).setShowTitle(showTitle);

    }

    /**
     * A null or empty key is ignored, which leaves that row's current key in place.
     */
    public  DualPasswordItem  setKeys(String firstKey, String secondKey){
        if( ! StringUtil.isEmpty(firstKey) ){
            this.first.setParamKey(firstKey);
        }
        if( ! StringUtil.isEmpty(secondKey) ){
            this.second.setParamKey(secondKey);
        }
        return this;
    }

    @Override
    public boolean isValid(Context view) {
        if( validator == null ){
            validator = new PasswordValidator();
        }
        // Reading the rows needs their views bound by createAndBindView first, because getEditText
        // and getText read the bound field.
        String _first = first.getText();
        EditText firstText = first.getEditText();

        String _second = second.getText();
        EditText secondText = second.getEditText();

        return  validator.validatePassword( view, new View[]{firstText}, new String[]{_first},true)
                &&
                validator.validatePassword( view, new View[]{secondText}, new String[]{_second},true);

    }

    @Override
    public boolean isChangeData(Context view) {
        if( validator == null ){
            validator = new PasswordValidator();
        }
        String _first = first.getText();
        EditText firstText = first.getEditText();

        String _second = second.getText();
        EditText secondText = second.getEditText();

        // These are the same checks as isValid, but with the last flag false, matching what
        // PasswordItem.isChangeData passes.
        return  validator.validatePassword( view, new View[]{firstText}, new String[]{_first},false)
                &&
                validator.validatePassword( view, new View[]{secondText}, new String[]{_second},false);
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        // Each row puts its own encoded password under its own key. If the two keys are equal, the
        // second value overwrites the first.
        first.obtainParam(params);
        second.obtainParam(params);
        return params;
    }


    @Override
    public View createAndBindView(Resources res, LayoutInflater layoutInflater, ViewGroup root, BindContext binder) {
        first.createAndBindView(res,layoutInflater,root,binder);
        layoutInflater.inflate(R.layout.common_h_line,root,true);
        second.createAndBindView(res,layoutInflater,root,binder);
        return root;
    }


}
