/*
 * Holds display options for one text view in fields, builds that view at bind time and forwards
 * its clicks to a tool bar menu listener along with a numeric id. Setters store values and return
 * this for chaining; refresh copies the stored text, color, size, gravity, background, boldness,
 * drawables and layout params onto the view, and applyTextOptions then adds line limits and full
 * width. Before binding, refresh does nothing because there is no view, so every option set
 * earlier is applied in createAndBindView. After binding, only setText, setTextColor, the left,
 * right and bottom drawable setters and their aliases call refresh; the rest wait for one of them.
 */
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
    /**
     * Null until createAndBindView, so refresh, setSelected and setEnabled do nothing before
     * binding.
     */
    protected CommonAlignTextView textView;
    protected String text;
    protected int textSize = 14;
    /**
     * Color resource id, resolved through the view's resources in refresh.
     */
    protected int textColor = R.color.black;
    protected int gravity = Gravity.LEFT;
    protected int backgroundRes = R.color.transparent;
    protected boolean bold = false;
    protected boolean strikeThrough = false;
    
    protected boolean wrapContent = false;
    
    protected boolean alignEnabled = false;
    protected int alignWidth = -1;
    protected int weight = 0;
    /**
     * Default id sent to the listener when none was set.
     */
    protected int menuId = 1000;
    /**
     * Taken from the bind context only when its listener is a ToolBarMenuListener; otherwise
     * clicks do nothing.
     */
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
        // refresh runs first because it may swap in new LinearLayout params for wrapContent or
        // weight; applyTextOptions then edits whatever params the view ends with, so its full
        // width is not overwritten at bind.
        refresh();
        applyTextOptions();
        // A null bind context is allowed here; the item then has no listener for clicks.
        if (bindContext != null) {
            if (bindContext.getListener() != null && bindContext.getListener() instanceof ToolBarMenuListener){
                menuClickListener = (ToolBarMenuListener) bindContext.getListener();
            }
        }
        textView.setOnClickListener(this);
        parent.addView(textView);
        return textView;
    }
    
    /**
     * setCompoundDrawables draws a drawable only within its bounds, so each non-null one gets its
     * minimum size first; null entries are skipped.
     */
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
        // If both wrapContent and weight are set, the weight params below replace these, giving
        // width 0, the weight and vertical centering.
        if (wrapContent) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(lp);
        }
        if (strikeThrough) textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textView.setEnableAlign(alignEnabled, alignWidth);
        // maxEms 0 leaves the layout's width; TextView.setEms fixes the width to that many ems,
        // not just its maximum.
        if (maxEms > 0) textView.setEms(maxEms);
        if (weight > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = weight;
            lp.gravity = Gravity.CENTER_VERTICAL;
            textView.setLayoutParams(lp);
        }
    }
    
    /**
     * Does not refresh: after binding, the new size shows only when a refreshing setter runs next.
     */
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
    
    /**
     * Refreshes at once when bound, so the view shows the new text right away.
     */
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
    
    /**
     * No validation or parameters: the item only displays text and reports clicks.
     */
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
        // Sends menuId with the clicked view; setClickId(5) makes the listener get 5, while no id
        // gives 1000.
        if (menuClickListener != null){
            menuClickListener.onToolBarMenuClick(menuId, v);
        }
    }
    

    /**
     * null leaves the layout's line setting.
     */
    protected Boolean singleLine;
    protected int maxLines;
    protected boolean fillWidth = false;

    /**
     * Applies the line and width options; runs at bind time, after refresh.
     */
    private void applyTextOptions() {
        // Runs only at bind, since refresh does not call it; a later refresh that builds new
        // params for wrapContent or weight drops the full width.
        if (singleLine != null) textView.setSingleLine(singleLine);
        if (maxLines > 0) textView.setMaxLines(maxLines);
        if (fillWidth) textView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public ToolBarTextItem setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return this;
    }

    public ToolBarTextItem singleLine(boolean singleLine) {
        return setSingleLine(singleLine);
    }

    public ToolBarTextItem setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        return this;
    }

    /**
     * With true the text view takes the whole width of its parent.
     */
    public ToolBarTextItem setFillWidth(boolean fillWidth) {
        this.fillWidth = fillWidth;
        return this;
    }

    /**
     * Spreads the text evenly over the align width (see setCharCount).
     */
    public ToolBarTextItem setJustify(boolean justify) {
        // Sets only alignEnabled; alignWidth keeps its value, -1 by default.
        this.alignEnabled = justify;
        return this;
    }

    /**
     * Number of characters the justified text is spread over.
     */
    public ToolBarTextItem setCharCount(int charCount) {
        this.alignWidth = charCount;
        return this;
    }

    public ToolBarTextItem setAlignEms(boolean enabled, int ems) {
        return setEnableAlign(enabled, ems);
    }

    /**
     * Shows a colon after the text, which is spread over charCount characters.
     */
    public ToolBarTextItem setShowColon(boolean showColon, int charCount) {
        // Appends the full-width colon at most once: "Name" becomes "Name：" and a second call
        // leaves it. alignWidth is set even when showColon is false, and alignEnabled is not
        // changed.
        if (showColon && text != null && !text.endsWith("：")) {
            this.text = text + "：";
        }
        this.alignWidth = charCount;
        return this;
    }

    public ToolBarTextItem setEms(int ems) {
        return setMaxEms(ems);
    }

    public ToolBarTextItem center(boolean center) {
        // false leaves the current gravity unchanged rather than resetting it.
        if (center) this.gravity = Gravity.CENTER;
        return this;
    }

    /**
     * Drawable shown left of the text.
     */
    public ToolBarTextItem setIcon(Drawable icon) {
        // Refreshes at once when bound, through setLeftDrawable.
        return setLeftDrawable(icon);
    }

    /**
     * The id passed to the menu listener when the text is clicked.
     */
    public ToolBarTextItem setClickId(int clickId) {
        return setMenuId(clickId);
    }

    public ToolBarTextItem menuId(int menuId) {
        return setMenuId(menuId);
    }

    public ToolBarTextItem textSize(int textSize) {
        return setTextSize(textSize);
    }

    public ToolBarTextItem textColor(int textColor) {
        return setTextColor(textColor);
    }

    public ToolBarTextItem gravity(int gravity) {
        return setGravity(gravity);
    }

    public ToolBarTextItem setTextGravity(int gravity) {
        return setGravity(gravity);
    }

    public ToolBarTextItem weight(int weight) {
        return setWeight(weight);
    }

    public ToolBarTextItem setTextWeight(int weight) {
        return setWeight(weight);
    }

    public ToolBarTextItem bold(boolean bold) {
        return setBold(bold);
    }

    public ToolBarTextItem setWrapWidth(boolean wrapWidth) {
        return setWrapContent(wrapWidth);
    }

    /**
     * Takes a color resource id, used as the background.
     */
    public ToolBarTextItem setBackgroundColor(int colorRes) {
        return setBackgroundRes(colorRes);
    }

    /**
     * Takes a color resource id, used as the background.
     */
    public ToolBarTextItem setBgColor(int colorRes) {
        return setBackgroundRes(colorRes);
    }

    /**
     * Overridden only to narrow the return type so chains keep ToolBarTextItem's setters.
     */
    @Override
    public ToolBarTextItem setMarginBottom(int margin) {
        super.setMarginBottom(margin);
        return this;
    }
}
