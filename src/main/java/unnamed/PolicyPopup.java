/*
 * setup must come before show: it stores the anchor, the activity used to build every view, the
 * listener and the list of policies, while setTitle and setBackgroundResource are optional. show
 * builds the whole view tree in code each time and shows it at the bottom of the anchor's window,
 * dimming the activity to 0.6. Each policy row carries its PolicyItem as its view tag and shares
 * this object as its click listener, so one onClick serves all rows by reading the tag back.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

import java.util.List;

/**
 * Bottom popup listing policies, each as its title over its description. A tap closes the popup
 * and reports the policy to the listener.
 */
public class PolicyPopup implements View.OnClickListener {

    public interface PolicyListener {
        void onPolicySelected(PolicyItem item);
    }

    private View anchor;
    private Activity activity;
    private PolicyListener listener;
    private List<PolicyItem> policies;
    private String title;
    /**
     * 0 means no resource was set, and the popup falls back to a white background.
     */
    private int backgroundRes;
    /**
     * Set by show and read by onClick to close the popup.
     */
    private PopupDialog popup;

    /**
     * The activity is also used by dp, so setup must run before show builds anything.
     */
    public void setup(View anchor, Activity activity, PolicyListener listener, List<PolicyItem> policies) {
        this.anchor = anchor;
        this.activity = activity;
        this.listener = listener;
        this.policies = policies;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBackgroundResource(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    /**
     * Needs setup first.
     */
    public void show() {
        popup = new PopupDialog.Builder(activity)
                .setContentView(buildContent())
                .setAnimationStyle(R.style.BottomAnimation)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackgroundAlpha(0.6f)
                .build()
                .showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private View buildContent() {
        int padding = dp(12);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        if (backgroundRes != 0) {
            list.setBackgroundResource(backgroundRes);
        } else {
            list.setBackgroundColor(Color.WHITE);
        }
        // The header row is added only when StringUtil.isEmpty reports that the title has text.
        if (!StringUtil.isEmpty(title)) {
            TextView header = new TextView(activity);
            header.setText(title);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            header.setTextColor(Color.BLACK);
            header.setGravity(Gravity.CENTER);
            header.setPadding(padding, padding, padding, padding);
            list.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A null list gives a popup holding at most the header.
        if (policies != null) {
            for (PolicyItem policy : policies) {
                LinearLayout row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                TextView titleView = new TextView(activity);
                titleView.setText(policy.getTitle());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                titleView.setTextColor(Color.BLACK);
                row.addView(titleView);
                TextView descView = new TextView(activity);
                descView.setText(policy.getDescription());
                descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                descView.setTextColor(Color.GRAY);
                row.addView(descView);
                // The tag is how onClick finds the chosen item; only these rows have this
                // listener, so the cast in onClick always gets a PolicyItem.
                row.setTag(policy);
                row.setOnClickListener(this);
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed first, restoring full window opacity, before the listener runs,
        // so a listener that opens another popup starts from an undimmed window.
        popup.dismiss();
        if (listener != null) {
            // A null listener still closes the popup but reports nothing.
            listener.onPolicySelected((PolicyItem) v.getTag());
        }
    }

    private int dp(int value) {
        // Converts dp to pixels with the activity's density, truncating; example: 12dp at density
        // 3.0 gives 36px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
