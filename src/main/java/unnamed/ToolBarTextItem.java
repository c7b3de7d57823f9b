package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lzy.ninegrid.R;
import com.ralderia.merchant.android.view.CommonAlignTextView;

import java.util.HashMap;

/**
 *  Text item for tool bar menus; a click is passed to the menu listener together with the menu id.
 */
public class ToolBarTextItem extends FormItem implements View.OnClickListener{
    protected CommonAlignTextView textView;
    protected String text;
    protected int textSize = 14;
    protected int textColor = R.color.black;
    protected int gravity = Gravity.LEFT;
    protected int backgroundRes = R.color.color_common_white;
    protected boolean bold = false;
    protected boolean strikeThrough = false;
    
    protected boolean wrapContent = false;
    
    protected boolean alignEnabled = false;
    protected int alignWidth = -1;
    protected int weight = 0;
    protected int menuId = 1000;
    protected ToolBarMenuListener menuClickListener;
    
    protected Drawable leftDrawable;
    protected Drawable rightDrawable;
    protected Drawable topDrawable;
    protected Drawable bottomDrawable;
    protected int maxEms;

    public ToolBarTextItem(String caption) {
        this.text = caption;
    }

    @Override
    public View createAndBindView(Resources res,
            LayoutInflater layoutInflater, ViewGroup parent,
            BindContext bindContext) {
        textView = (CommonAlignTextView) layoutInflater.inflate(com.ralderia.merchant.android.R.layout.view_model_common_textview, parent, false);
        refresh();
        if (bindContext != null) {
            if (bindContext.getListener() != null && bindContext.getListener() instanceof ToolBarMenuListener){
                menuClickListener = (ToolBarMenuListener) bindContext.getListener();
            }
        }
        textView.setOnClickListener(this);
        parent.addView(textView);
        return textView;
    }
    
    private void applyBounds(Drawable ...drawables){
        for(Drawable drawable : drawables) {
            if (drawable != null ) drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
    }
    
    private void refresh(){
        if (textView == null ) return;
        textView.setText(text);
        textView.setTextColor(textView.getResources().getColor(textColor));
        textView.setTextSize(textSize);
        textView.setGravity(gravity);
        textView.setBackgroundResource(backgroundRes);
        textView.getPaint().setFakeBoldText(bold);
        applyBounds(leftDrawable, rightDrawable, topDrawable, bottomDrawable);
        textView.setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
        if (wrapContent) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
        }
        if (strikeThrough) textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setEnableAlign(alignEnabled, alignWidth);
        if (maxEms > 0) textView.setEms(maxEms);
        if (weight > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = weight;
            lp.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(lp);
        }
    }
    
    public ToolBarTextItem setTextSize(int textSize){
        this.textSize = textSize;
        return this;
    }
    
    public ToolBarTextItem setTextColor(int textColor){
        this.textColor = textColor;
        refresh();
        return this;
    }
    
    public ToolBarTextItem setGravity(int gravity){
        this.gravity = gravity;
        return this;
    }
    
    public ToolBarTextItem setBackgroundRes(int backgroundRes){
        this.backgroundRes = backgroundRes;
        return this;
    }
    
    public ToolBarTextItem setText(String text){
        this.text = text;
        refresh();
        return this;
    }
    
    public void setSelected(boolean selected){
        if (textView == null ) return;
        textView.setSelected(selected);
    }
    
    public void setEnabled(boolean enabled){
        if (textView == null ) return;
        textView.setEnabled(enabled);
    }
    
    public ToolBarTextItem setEnableAlign(boolean enabled, int alignWidth) {
        this.alignEnabled = enabled;
        this.alignWidth = alignWidth;
        return this;
    }
    
    public ToolBarTextItem setBold(boolean bold) {
        this.bold = bold;
        return this;
    }
    
    public ToolBarTextItem setWeight(int weight) {
        this.weight = weight;
        return this;
    }
    
    public ToolBarTextItem setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        return this;
    }
    
    public ToolBarTextItem setMenuId(int menuId){
        this.menuId = menuId;
        return this;
    }
    
    public ToolBarTextItem setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        refresh();
        return this;
    }
    
    public ToolBarTextItem setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        refresh();
        return this;
    }
    
    public ToolBarTextItem setBottomDrawable(Drawable bottomDrawable) {
        this.bottomDrawable = bottomDrawable;
        refresh();
        return this;
    }

    public ToolBarTextItem setMaxEms(int maxEms) {
        this.maxEms = maxEms;
        return this;
    }
    
    @Override
    public boolean isValid(Context context) {
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(
            HashMap<String, Object> params) {
        return params;
    }

    @Override
    public void onClick(View v) {
        if (menuClickListener != null){
            menuClickListener.onToolBarMenuClick(menuId, v);
        }
    }
    
}
