/*
 * Full-screen tip popup configured through setup() and shown with show(). Only the first show()
 * creates and displays the dialog; later calls refresh the title and bottom text on that same
 * dialog. The bottom text view is set to GONE, yet it is still wired to dismiss the popup and pass
 * the tag to the listener; no method here sets that tag, so it stays null.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

public class TextTipPopup implements View.OnClickListener {

    private PopupDialog popup;

    private View anchor;
    private Activity activity;
    private String title;
    private String bottomText;
    /**
     * Uses the callback type declared in TipPopup.
     */
    TipPopup.ActionCallback listener;

    private Object tag;

    public void setup(View anchor, Activity activity, String title, String bottomText, TipPopup.ActionCallback listener) {
        this.anchor = anchor;
        this.activity = activity;
        this.title = title;
        this.bottomText = bottomText;
        this.listener = listener;
    }


    public void show() {
        // Once a dialog exists, it is neither rebuilt nor shown again; only its texts change.
        if (popup == null) {
            popup = new PopupDialog.Builder(activity).setLayout(R.layout.view_splash_pop)
                    .setAnimationStyle(R.style.FadeAnimation)
                    .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setFocusable(false)
                    .setOutsideTouchable(false)
                    .setBackgroundAlpha(0.6f)
                    .create().showAtLocation(anchor, Gravity.CENTER, 0, 20);
        }

        TextView topView = (TextView) popup.findViewById(R.id.tishi_top);
        // An empty title leaves in place the layout's text or the text from an earlier call.
        if (!StringUtil.isEmpty(title)) {
            topView.setText(title);
        }

        TextView textView = (TextView) popup.findViewById(R.id.tishi_bottom);
        textView.setText(bottomText);
        textView.setVisibility(View.GONE);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tishi_bottom:
                popup.dismiss();
                if (listener != null) {
                    listener.onAction(tag);
                }
                break;
            default:
                break;
        }
    }
}
