/*
 * A read-only text row: each setter stores an option and returns this, and createAndBindView
 * inflates the text view, applies the options and adds it to the parent. The item adds no
 * parameters, always passes validation and always reports changed data. Options set after binding
 * have no effect because the item keeps no reference to its view.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.base.widget.CommonTextView;
import com.ralderia.merchant.android.R;

import java.util.HashMap;

public class TextItem extends FormItem {
    /**
     * Passed to TextView.setTextSize, which reads it as scaled pixels.
     */
    protected int textSize = 14;
    /**
     * A color resource id, applied only when above zero, so the default -1 keeps the layout's
     * color.
     */
    protected int textColor = -1;
    protected int backgroundRes ;
    protected String text;
    /**
     * Height 0 or less falls back to 142 converted by DensityUtil3.
     */
    protected int height = -1 ;
    /**
     * Copied straight into the layout params, so the default -1 is MATCH_PARENT and -2 would be
     * WRAP_CONTENT.
     */
    protected int width = -1 ;

    public TextItem(String caption) {
        this.text = caption;
    }
    
    public TextItem setTextSize(int textSize){
        this.textSize = textSize;
        return this;
    }

    public TextItem setBackgroundRes(int backgroundRes){
        this.backgroundRes = backgroundRes;
        return this;
    }
    
    public TextItem setTextColor(int textColor){
        this.textColor = textColor;
        return this;
    }
    
    public TextItem setWidth(int width){
        this.width = width;
        return this;
    }
    
    public TextItem setHeight(int height){
        this.height = height;
        return this;
    }

    @Override
    public View createAndBindView(Resources res,
            LayoutInflater layoutInflater, ViewGroup parent,
            BindContext bindContext) {
        CommonTextView v = (CommonTextView) layoutInflater.inflate(R.layout.common_tishi_tv, parent, false);
        v.setText(text);
        v.setTextSize(textSize);
        if (textColor > 0) v.setTextColor(res.getColor(textColor));
        if (backgroundRes > 0) v.setBackgroundResource(backgroundRes);
        // Like textColor, a resource id resolved through res and skipped at 0.
        if (highlightColor > 0) v.setHighlightColor(res.getColor(highlightColor));
        parent.addView(v);
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = height>0?height:DensityUtil3.toPx(parent.getContext(), 142);
        layoutParams.width = width;
        return v;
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
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        return params;
    }
    
    @Override
    public boolean isChangeData(Context context) {
        return true;
    }

    protected int highlightColor;

    /**
     * Indents the text from the left edge; the container applies it as the item's left padding.
     */
    public TextItem setLeftIndent(int leftIndent) {
        this.mPaddingLeft = leftIndent;
        return this;
    }

    /**
     * Color resource of the text selection highlight.
     */
    public TextItem highlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
        return this;
    }

    public TextItem textSize(int textSize) {
        return setTextSize(textSize);
    }

    public TextItem textColor(int textColor) {
        return setTextColor(textColor);
    }

    public TextItem height(int height) {
        return setHeight(height);
    }

    public TextItem width(int width) {
        return setWidth(width);
    }

    /**
     * Takes a color resource id, used as the background.
     */
    public TextItem setBgColor(int colorRes) {
        return setBackgroundRes(colorRes);
    }
}
