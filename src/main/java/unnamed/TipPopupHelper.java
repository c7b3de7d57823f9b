/*
 * Shows a centered popup with an optional title, HTML content and up to two HTML buttons, and
 * forwards button clicks to a TipListener along with an object set by setData. setup must run
 * before show, since show reads the anchor view, activity and texts from the fields it stores;
 * setTitle, setWidth and setData are optional. show rebinds title, content and buttons on each
 * call, so texts changed between calls take effect. Each button click dismisses the popup before
 * the listener runs.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

/**
 * 将详情、提示信息弹框写在一起，这样使用更加方便
 */
public class TipPopupHelper implements View.OnClickListener {

    private PopupDialog popup;
    private View anchorView;
    Activity activity;
    private String title;
    private String content;
    private String leftText;
    private String rightText;
    /**
     * -2 equals LayoutParams.WRAP_CONTENT, so the popup wraps its content unless setWidth gives
     * another size.
     */
    private int width=-2;
    TipListener listener;
    /**
     * Passed unchanged to whichever listener method a button click triggers; null when setData was
     * never called.
     */
    private Object data;

    /**
     * 设置回调
     */
    public interface TipListener{
        /**
         * 点击右侧按钮的回调
         * @param data
         */
        void onLeftClick(Object data);

        /**
         * 点击左边按钮的回调
         * @param data
         */
        void onRightClick(Object data);
    }
    /**
     * 设置基本数据
     * @param anchor
     * @param activity
     * @param content
     * @param leftText
     * @param rightText
     * @param listener
     */
    public void setup(View anchor,Activity activity,String content,String leftText,String rightText,TipListener listener){
        this.anchorView=anchor;
        this.activity=activity;
        this.content=content;
        this.leftText=leftText;
        this.rightText=rightText;
        this.listener=listener;
    }

    /**
     * 设置整个弹框的宽度
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title){
        this.title=title;
    }

    /**
     * 设置回调的数据
     * @param data
     */
    public void setData(Object data){
        this.data=data;
    }

    /**
     * 显示
     */
    public void show(){
         // The popup is built only on the first call, when width, anchor and layout are read, and
         // shown on every call, also after a button, an outside touch or back dismissed it.
         if(popup==null){
             popup = new PopupDialog.Builder(activity)
                    .setContentView(R.layout.common_tishi_popwindows1)
                    .setAnimationStyle(R.style.FadeAnimation)
                    .setRootViewId(R.id.common_tishi)
                    .setSize(width, LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6f)
                    .build();

        }
        // Shown centered in the anchor's window with a vertical offset of 20 pixels.
        popup.showAtLocation(anchorView, Gravity.CENTER, 0, 20);
        //设置标题
        TextView tvTitle = (TextView) popup.getView(R.id.tishi_top_title);
        // An empty title hides the view, so a title from an earlier show does not linger.
        if(StringUtil.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);

        }
        //设置内容
        TextView tvContent = (TextView) popup.getView(R.id.tishi_top);
        // Unlike the title, empty content leaves the previous text in place rather than clearing
        // it.
        if (!StringUtil.isEmpty(content)) {
            tvContent.setText(Html.fromHtml(content));
        }
        //设置按钮
        LinearLayout bottomLayout = (LinearLayout) popup.getView(com.android.base.R.id.bottom);
        // The button row is hidden only when both texts are empty; otherwise each button shows or
        // hides according to its own text.
        if(StringUtil.isEmpty(leftText)&&StringUtil.isEmpty(rightText)){
            bottomLayout.setVisibility(View.GONE);
        }else{
            bottomLayout.setVisibility(View.VISIBLE);
            TextView tvLeft = (TextView) bottomLayout.findViewById(R.id.tishi_bottom_left);
            if (!StringUtil.isEmpty(leftText)) {
                tvLeft.setText(Html.fromHtml(leftText));
                tvLeft.setVisibility(View.VISIBLE);
                // Click listeners are set only on visible buttons, with this helper handling
                // clicks for both.
                tvLeft.setOnClickListener(this);
            }else{
                tvLeft.setVisibility(View.GONE);
            }
            TextView tvRight = (TextView) bottomLayout.findViewById(R.id.tishi_bottom_right);
            if (!StringUtil.isEmpty(rightText)) {
                tvRight.setText(Html.fromHtml(rightText));
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setOnClickListener(this);
            }else{
                tvRight.setVisibility(View.GONE);
            }
        }

    }
    @Override
    public void onClick(View v) {
        // Each button dismisses the popup before the listener is called with data; with a null
        // listener the click only dismisses.
        switch (v.getId()) {
            case R.id.tishi_bottom_left:
                popup.dismiss();
                if(listener!=null){
                    listener.onRightClick(data);
                }
                break;
            case R.id.tishi_bottom_right:
                popup.dismiss();
                if(listener!=null){
                    listener.onLeftClick(data);
                }
                break;
        }
    }

}
