/*
 * Full-screen one-button tip popup. setup() stores the anchor, activity, texts and callback,
 * setTag() stores an optional value, and show() builds the dialog when none is held and then fills
 * its texts. Tapping the bottom text dismisses the dialog, drops the reference and hands the tag
 * to ActionCallback.onAction.
 */
package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

public class TipPopup implements View.OnClickListener {

    private PopupDialog popup;

    private View anchor;
    private Activity activity;
    private String title;
    private String bottomText;
    ActionCallback listener;

    private Object tag;

    public void setup(View anchor, Activity activity, String title, String bottomText, ActionCallback listener) {
        this.anchor = anchor;
        this.activity = activity;
        this.title = title;
        this.bottomText = bottomText;
        this.listener = listener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void show() {
        // The dialog is created and shown when none is open and then reused until it is dismissed.
        // A later setup() changes the texts on the next show(), but not the anchor or the activity
        // while the dialog is open.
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
        // An empty title keeps the top view's previous text.
        if (!StringUtil.isEmpty(title)) {
            topView.setText(title);
        }

        TextView textView = (TextView) popup.findViewById(R.id.tishi_bottom);
        textView.setText(bottomText);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tishi_bottom:
                popup.dismiss();
                // Without this reset, the next show() would only refill the texts of a dismissed
                // dialog and nothing would appear.
                popup = null;
                if (listener != null) {
                    listener.onAction(tag);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Also used by TextTipPopup; onAction receives the tag stored with setTag, or null if none was
     * set.
     */
    public interface ActionCallback {
        void onAction(Object tag);

    }
}
