/*
 * A clickable form row with a title, a center value or hint, and an image. createAndBindView takes
 * the activity-result and click listeners from the bind context, inflates common_tv_choose, sizes
 * its parts and keeps the root in itemView. A click goes to onItemClick, which is empty here;
 * DialogPickerItem overrides it to fill the center text. The setters, the validation, the
 * parameter methods and getInputText all find the center text through itemView, so
 * createAndBindView must run before any of them.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class CommonChooseItem extends FormItem
        implements View.OnClickListener
{
    protected View itemView;
    /**
     * Replaced from the bind context on every bind and null until the first one.
     */
    protected ActivityResultListener holder = null;
    protected String paramKey;
    private String title;
    private String text;
    private String hint;
    /**
     * Toast text shown when the center value is blank at validation.
     */
    protected String errorMessage;
    protected ClickListener clickHandler;
    /**
     * Row height in pixels when positive. The default 0 selects the scaled height of 156.
     */
    private int fixedHeight;

    public CommonChooseItem(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
    {
        this.paramKey = paramString1;
        this.title = paramString2;
        this.text = paramString3;
        this.hint = paramString4;
        this.errorMessage = paramString5;
    }

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        // A null from the context passes these casts. An object of another type throws
        // ClassCastException.
        this.holder = ((ActivityResultListener)paramBindContext.getActivityResultListener());
        this.clickHandler = ((ClickListener)paramBindContext.getClickListener());
        View localView = paramLayoutInflater.inflate(R.layout.common_tv_choose, paramViewGroup, false);
        CommonTextView localCommonTextView1 = (CommonTextView)localView.findViewById(R.id.common_tv);
        if (!StringUtil.isEmpty(this.title))
            localCommonTextView1.setText(this.title);
        // The title column is fixed at 260 scaled units, so every row's title column has the same
        // width.
        localCommonTextView1.getLayoutParams().width = DensityUtil3.scale(paramViewGroup.getContext(), 260);
        CommonTextView localCommonTextView2 = (CommonTextView)localView.findViewById(R.id.common_center_tv);
        if (!StringUtil.isEmpty(this.hint))
            localCommonTextView2.setHint(this.hint);
        if (!StringUtil.isEmpty(this.text))
            localCommonTextView2.setText(this.text);
        ViewGroup.LayoutParams localLayoutParams = ((CommonImageView)localView.findViewById(com.android.base.R.id.image)).getLayoutParams();
        localLayoutParams.height = DensityUtil3.scale(paramViewGroup.getContext(), 57);
        // Square image: the width copies the scaled height of 57.
        localLayoutParams.width = localLayoutParams.height;
        localView.setOnClickListener(this);
        this.itemView = localView;
        paramViewGroup.addView(localView);
        // fixedHeight wins when positive. For example, 0 gives DensityUtil3.scale(context, 156).
        localView.getLayoutParams().height = (this.fixedHeight > 0 ? this.fixedHeight : DensityUtil3.scale(paramViewGroup.getContext(), 156));
        return localView;
    }

    public void onClick(View paramView)
    {
        onItemClick(paramView);
    }

    /**
     * Hook for subclasses. Clicking the row does nothing in this class.
     */
    public void onItemClick(View paramView)
    {
    }

    /**
     * itemView is null before createAndBindView, so calling this earlier throws
     * NullPointerException. The same holds for every method below that reads the center text.
     */
    public void setCenterText(String paramString)
    {
        ((CommonTextView)this.itemView.findViewById(R.id.common_center_tv)).setText(paramString);
    }

    public void setCenterHint(String paramString)
    {
        ((CommonTextView)this.itemView.findViewById(R.id.common_center_tv)).setHint(paramString);
    }

    public boolean isValid(Context paramContext)
    {
        // The text is trimmed, so a value of only spaces counts as empty and fails.
        String str = ((CommonTextView)this.itemView.findViewById(R.id.common_center_tv)).getText().toString().trim();
        if (StringUtil.isEmpty(str))
        {
            ToastUtil.show(paramContext, this.errorMessage, 1);
            return false;
        }
        return true;
    }

    public HashMap<String, String> obtainParam(HashMap<String, String> paramHashMap)
    {
        String str = ((CommonTextView)this.itemView.findViewById(R.id.common_center_tv)).getText().toString().trim();
        // Nothing is added when the value is blank or no paramKey is set. An existing entry under
        // the key is then left as it is.
        if ((!StringUtil.isEmpty(str)) && (!StringUtil.isEmpty(this.paramKey)))
            paramHashMap.put(this.paramKey, str);
        return paramHashMap;
    }

    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramHashMap)
    {
        // Same rule as obtainParam, with the string stored as an Object value.
        String str = ((CommonTextView)this.itemView.findViewById(R.id.common_center_tv)).getText().toString().trim();
        if ((!StringUtil.isEmpty(str)) && (!StringUtil.isEmpty(this.paramKey)))
            paramHashMap.put(this.paramKey, str);
        return paramHashMap;
    }

    public String getTitle()
    {
        return this.title;
    }

    public String getInputText() {
        return ((CommonTextView)this.itemView.findViewById(R.id.common_center_tv)).getText().toString().trim();
    }
}
