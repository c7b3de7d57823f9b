/*
 * Groups child form items in one horizontal LinearLayout and acts for them as a single item.
 * createAndBindView inflates the row, has a ModelListContainer bind the children into it, then
 * applies background, gravity and size. isValid, obtainParam and obtainParamMap walk the children
 * in list order and skip null entries, so the group's validity and parameters come from its
 * children.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralderia.merchant.android.R;

import java.util.HashMap;
import java.util.List;

public class HorizontalGroupItem extends FormItem
{
    /**
     * -1 means unset for both backgroundRes and gravity.
     */
    int backgroundRes = -1;
    List<FormItem> children;
    int gravity = -1;
    /**
     * Width and height default to match-parent by wrap-content. They are always applied as new
     * LinearLayout params.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public HorizontalGroupItem(List<FormItem> paramList)
    {
        this.children = paramList;
    }

    public View createAndBindView(Resources paramResources, LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, FormItem.BindContext paramBindContext)
    {
        ViewGroup localViewGroup = (ViewGroup)paramLayoutInflater.inflate(R.layout.view_model_horizontal_linearlayout, paramViewGroup, false);
        if (this.children != null)
            new ModelListContainer(this.children).createAndBindView(paramResources, paramLayoutInflater, (LinearLayout) localViewGroup, paramBindContext);
        if (this.backgroundRes != -1)
            localViewGroup.setBackgroundResource(this.backgroundRes);
        if (this.gravity != -1)
            ((LinearLayout)localViewGroup).setGravity(this.gravity);
        ((LinearLayout)localViewGroup).setLayoutParams(new LinearLayout.LayoutParams(this.width, this.height));
        paramViewGroup.addView(localViewGroup);
        return localViewGroup;
    }

    public HorizontalGroupItem setBackgroundRes(int paramInt)
    {
        this.backgroundRes = paramInt;
        return this;
    }

    public HorizontalGroupItem setGravity(int paramInt)
    {
        this.gravity = paramInt;
        return this;
    }

    public HorizontalGroupItem setWidth(int paramInt) {

        this.width = paramInt;
        return this;
    }

    public HorizontalGroupItem setHeight(int paramInt) {

        this.height = paramInt;
        return this;
    }

    /**
     * Stops at the first invalid child, so later children are never checked and show no message. A
     * null or empty list is valid.
     */
    public boolean isValid(Context paramContext)
    {
        int i = 0;
        if (this.children != null)
            i = this.children.size();
        int j = 0;
        while (j < i)
        {
            FormItem localFormItem = this.children.get(j);
            if ((localFormItem != null) && (!localFormItem.isValid(paramContext)))
                return false;
            j += 1;
        }
        return true;
    }

    /**
     * Every child writes into the same map in list order. If two children put the same key, the
     * later child's value stays.
     */
    public HashMap<String, String> obtainParam(HashMap<String, String> paramHashMap)
    {
        int i = 0;
        if (this.children != null)
            i = this.children.size();
        int j = 0;
        while (j < i)
        {
            FormItem localFormItem = this.children.get(j);
            if (localFormItem != null)
                localFormItem.obtainParam(paramHashMap);
            j += 1;
        }
        return paramHashMap;
    }

    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramHashMap)
    {
        int i = 0;
        if (this.children != null)
            i = this.children.size();
        int j = 0;
        while (j < i)
        {
            FormItem localFormItem = this.children.get(j);
            if (localFormItem != null)
                localFormItem.obtainParamMap(paramHashMap);
            j += 1;
        }
        return paramHashMap;
    }

    /**
     * Takes a color resource id, used as the background.
     */
    public HorizontalGroupItem setBgColor(int paramInt)
    {
        return setBackgroundRes(paramInt);
    }

    public HorizontalGroupItem setBgResource(int paramInt)
    {
        return setBackgroundRes(paramInt);
    }

    /**
     * Covariant overrides, so chained calls keep the HorizontalGroupItem type.
     */
    @Override
    public HorizontalGroupItem setPaddingTop(int paramInt)
    {
        super.setPaddingTop(paramInt);
        return this;
    }

    @Override
    public HorizontalGroupItem setPaddingBottom(int paramInt)
    {
        super.setPaddingBottom(paramInt);
        return this;
    }
}
