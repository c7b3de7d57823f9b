/*
 * Builds a text-field form item that limits key input to ASCII letters and digits and checks its
 * text with an IdCardValidator. createAndBindView lets EditTextItem2 inflate and bind the view,
 * then puts its own key listener on the common_ed_input field. isValid and isChangeData both read
 * getText(), handle empty text first, and then let the message returned by one shared validator
 * decide the result.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

import java.text.ParseException;

public class AlphanumericInputItem extends EditTextItem2
{
    private IdCardValidator idCardValidator;
    /**
     * Key listener whose accepted characters are the 52 ASCII letters and the 10 digits listed
     * below.
     */
    NumberKeyListener keyListener = new NumberKeyListener()
    {
        protected char[] getAcceptedChars()
        {
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();
        }

        public int getInputType()
        {
            // Input type 1 is InputType.TYPE_CLASS_TEXT, so the keyboard is asked for a text
            // layout.
            return 1;
        }
    };

    public AlphanumericInputItem(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        super(paramString1, paramString2, paramString3, paramString4);
    }

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        // The parent inflates and binds first, so the key listener set next is the last one
        // applied to that field.
        View localView = super.createAndBindView(paramResources, paramLayoutInflater, paramViewGroup, paramBindContext);
        ((CommonEditText)localView.findViewById(R.id.common_ed_input)).setKeyListener(this.keyListener);
        return localView;
    }

    public boolean isValid(Context paramContext)
    {
        String str = getText();
        // Empty text fails. The toast is skipped when no errorMessage is set, so the check can
        // fail without any message.
        if (StringUtil.isEmpty(str)) {
            if (!StringUtil.isEmpty(errorMessage))
                ToastUtil.show(paramContext, errorMessage, 1);
            return false;
        }
        // The validator is created on first use and shared with isChangeData.
        if (idCardValidator == null)
            idCardValidator = new IdCardValidator();
        try {
            // validate yields an error message, empty when the input is valid
            str = idCardValidator.validate(str);
            if (StringUtil.isEmpty(str))
                return true;
            ToastUtil.show(paramContext, str, 1);
            return false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Changed means non-empty text that the validator accepts, or that makes it throw. Empty text is
     * never a change.
     */
    public boolean isChangeData(Context paramContext)
    {
        String str = getText();
        // Empty text returns false before the validator is created or called.
        if (StringUtil.isEmpty(str))
            return false;
        if (this.idCardValidator == null)
            this.idCardValidator = new IdCardValidator();
        try
        {
            if (StringUtil.isEmpty(this.idCardValidator.validate(str)))
                return true;
            return false;
        }
        catch (ParseException localParseException)
        {
            localParseException.printStackTrace();
        }
        return true;
    }
}
