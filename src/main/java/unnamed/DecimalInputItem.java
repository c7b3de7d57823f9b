/*
 * Builds the same field as EditTextItem2 and then sets a different input type on its
 * common_ed_input field.
 */
package unnamed;

import android.content.res.Resources;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonEditText;
import com.ralderia.merchant.android.R;

public class DecimalInputItem extends EditTextItem2
{
    public DecimalInputItem(String paramString1, String paramString2, String paramString3, String paramString4)
    {
        super(paramString1, paramString2, paramString3, paramString4);
    }

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        // The parent inflates and binds first, so the input type set next replaces any type the
        // parent set.
        View localView = super.createAndBindView(paramResources, paramLayoutInflater, paramViewGroup, paramBindContext);
        ((CommonEditText)localView.findViewById(R.id.common_ed_input)).setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        return localView;
    }
}
