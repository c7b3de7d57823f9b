/*
 * Two-button confirmation popup: callers pass the anchor, activity, texts and callback to setup(),
 * optionally set a tag, and then call show(). The dialog is built on the first show() and kept;
 * later show() calls display that same dialog again and refresh its texts. A tap on either bottom
 * button dismisses the popup and passes the stored tag to the matching callback method.
 */
package unnamed;

import android.app.Activity;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

public class DualTipPopup implements View.OnClickListener {

    private PopupDialog popup;

    private View anchor;
    private Activity activity;
    private String title;
    private String leftText;
    private String rightText;
    DualActionCallback callback;

    private Object tag;

    /**
     * Only stores the values; nothing reaches the screen until show(), and a new anchor or
     * activity has no effect on a dialog that has already been built.
     */
    public void setup(View anchor, Activity activity, String title, String leftText, String rightText, DualActionCallback callback) {
        this.anchor = anchor;
        this.activity = activity;
        this.title = title;
        this.leftText = leftText;
        this.rightText = rightText;
        this.callback = callback;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void show() {
        if (popup == null) {
            // The width comes from DensityUtil3.toPixels(activity, 1000) and the height wraps the
            // content; because the dialog is not outside-touchable, a touch outside it does not
            // close it.
            popup = new PopupDialog.Builder(activity).setLayout(R.layout.common_tishi_popwindows1)
                    .setAnimationStyle(R.style.FadeAnimation)
                    .setFocusable(false)
                    .setOutsideTouchable(false)
                    .setSize(DensityUtil3.toPixels(activity, 1000), WindowManager.LayoutParams.WRAP_CONTENT)
                    .setBackgroundAlpha(0.6f)
                    .create().showAtLocation(anchor, Gravity.CENTER, 0, 20);
        } else {
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 20);
        }

        TextView topView = (TextView) popup.findViewById(R.id.tishi_top);
        topView.setTextSize(16);
        // An empty title leaves the top view's current text in place, including any text left
        // there by an earlier show().
        if (!StringUtil.isEmpty(title)) {
            // The title and both button texts are parsed as HTML, so markup tags style them, and a
            // literal < or & must be escaped.
            topView.setText(Html.fromHtml(title));
        }

        // 如果没有文字，那么就完全不显示底部导航
        LinearLayout bottom = (LinearLayout) popup.findViewById(com.android.base.R.id.bottom);
        // When both button texts are empty, the bottom bar is hidden and the method returns before
        // any button listener is wired.
        if (StringUtil.isEmpty(leftText) && StringUtil.isEmpty(rightText)) {
            bottom.setVisibility(View.GONE);
            return;
        } else {
            bottom.setVisibility(View.VISIBLE);
        }

        TextView textView = (TextView) bottom.findViewById(R.id.tishi_bottom_left);
        // Each button is shown and wired only when its text is non-empty, so a popup can carry
        // just one of the two buttons.
        if (!StringUtil.isEmpty(leftText)) {
            textView.setText(Html.fromHtml(leftText));
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this);
        } else {
            textView.setVisibility(View.GONE);
        }
        textView = (TextView) bottom.findViewById(R.id.tishi_bottom_right);
        if (!StringUtil.isEmpty(rightText)) {
            textView.setText(Html.fromHtml(rightText));
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(this);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tishi_bottom_left:
                // The callback runs after the dismissal and receives whatever setTag last stored,
                // or null if setTag was never called.
                popup.dismiss();
                if (callback != null) {
                    callback.onLeftAction(tag);
                }
                break;
            case R.id.tishi_bottom_right:
                popup.dismiss();
                if (callback != null) {
                    callback.onRightAction(tag);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Which of the two methods fires depends on the id of the tapped button.
     */
    public interface DualActionCallback {
        void onRightAction(Object tag);

        void onLeftAction(Object tag);
    }
}
