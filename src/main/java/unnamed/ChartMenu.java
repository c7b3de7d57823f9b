/*
 * Stores the anchor, activity, listener and option list through setup or its two forwarding
 * aliases, and the look settings through setters; none of these take effect until show builds the
 * content. Each show call builds new rows from the current option list and keeps the resulting
 * popup in a field, which onClick later dismisses. The selected flags are written onto the
 * DateRange objects of the caller's own list, so the next show, and any other holder of that list,
 * sees the new selection.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralderia.merchant.android.R;

import java.util.List;

/**
 * Drop-down list of options below an anchor view. The header shows the title; each row shows an
 * option's label with the normal icon, or the selected icon when the option is selected. A tap
 * marks that option as the only selected one, closes the menu and reports the option to the
 * listener, with the anchor view as tag.
 */
public class ChartMenu implements View.OnClickListener {

    /**
     * The tag passed here is the anchor view held at the time of the tap, so one listener can tell
     * several menus apart.
     */
    public interface OnOptionSelectedListener {
        void onOptionSelected(DateRange option, Object tag);
    }

    private Activity activity;
    private View anchor;
    private OnOptionSelectedListener listener;
    private List<DateRange> options;
    private String title;
    private int backgroundRes;
    private int normalIcon;
    private int selectedIcon;
    /**
     * Width and height are handed to the popup unchanged; the defaults give a full-width menu as
     * tall as its rows.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Vertical offset in pixels below the anchor, passed straight to showAsDropDown.
     */
    private int offsetY;
    /**
     * Assigned by show and read by onClick to close the menu; rows exist only inside this popup,
     * so a tap always comes after show.
     */
    private PopupDialog popup;

    public void setup(View anchor, Activity activity, OnOptionSelectedListener listener, List<DateRange> options) {
        this.anchor = anchor;
        this.activity = activity;
        this.listener = listener;
        this.options = options;
    }

    public void init(View anchor, Activity activity, OnOptionSelectedListener listener, List<DateRange> options) {
        setup(anchor, activity, listener, options);
    }

    public void attachTo(View anchor, Activity activity, OnOptionSelectedListener listener, List<DateRange> options) {
        setup(anchor, activity, listener, options);
    }

    public void setAnchor(View anchor) {
        this.anchor = anchor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeaderText(String title) {
        setTitle(title);
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setBackgroundResource(int backgroundRes) {
        setBackgroundRes(backgroundRes);
    }

    public void setNormalIcon(int iconRes) {
        this.normalIcon = iconRes;
    }

    public void setItemIcon(int iconRes) {
        setNormalIcon(iconRes);
    }

    public void setSelectedIcon(int iconRes) {
        this.selectedIcon = iconRes;
    }

    public void setCheckedIcon(int iconRes) {
        setSelectedIcon(iconRes);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Needs setup (or init / attachTo) first.
     */
    public void show() {
        // A new popup and content are built on every call, so options, title or icons changed
        // between calls appear at the next show.
        popup = new PopupDialog.Builder(activity)
                .setContentView(buildContent())
                .setAnimationStyle(R.style.FadeAnimation)
                .setSize(width, height)
                .setBackgroundAlpha(0.6f)
                .build()
                .showAsDropDown(anchor, 0, offsetY, Gravity.START);
    }

    private View buildContent() {
        int padding = dp(12);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Zero means no background resource was set, which falls back to plain white.
        if (backgroundRes != 0) {
            list.setBackgroundResource(backgroundRes);
        } else {
            list.setBackgroundColor(Color.WHITE);
        }
        if (!StringUtil.isEmpty(title)) {
            TextView header = new TextView(activity);
            header.setText(title);
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            header.setTextColor(Color.GRAY);
            header.setPadding(padding, padding, padding, padding);
            list.addView(header);
        }
        if (options != null) {
            for (DateRange option : options) {
                TextView row = new TextView(activity);
                row.setText(option.getLabel());
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                row.setTextColor(Color.BLACK);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(padding, padding, padding, padding);
                // The selected icon is used only when one was set: with selectedIcon 0 a selected
                // row still shows normalIcon, and with both 0 the row has no icon.
                int iconRes = option.isSelected() && selectedIcon != 0 ? selectedIcon : normalIcon;
                if (iconRes != 0) {
                    Drawable icon = activity.getResources().getDrawable(iconRes);
                    row.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                }
                // The option object itself is the tag, so onClick finds it without an index.
                row.setTag(option);
                row.setOnClickListener(this);
                list.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The ScrollView lets a list taller than the popup height scroll.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        return scrollView;
    }

    @Override
    public void onClick(View v) {
        // Selection is matched by reference, so only the tapped object is marked even if two
        // options share a label; the menu closes before the listener runs.
        DateRange picked = (DateRange) v.getTag();
        for (DateRange option : options) {
            option.setSelected(option == picked);
        }
        popup.dismiss();
        if (listener != null) {
            listener.onOptionSelected(picked, anchor);
        }
    }

    /**
     * Converts dp to pixels and truncates, e.g. 12 dp at density 1.5 gives 18 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
