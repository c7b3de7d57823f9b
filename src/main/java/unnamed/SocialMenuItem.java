/*
 * A form row pairing a name with a value that opens fragmentClass when tapped. createAndBindView
 * inflates the row, shows the name in dark text and the value in light grey, and strips compound
 * drawables from both when showIcons is false. It then registers this item as the click listener,
 * adds the row and, if showDivider is set, appends a divider after it.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.ralderia.merchant.android.R;

public class SocialMenuItem extends FormItem implements View.OnClickListener {
    public boolean showDivider = true;
    public boolean showIcons = true;
    /**
     * hint and selected are not read anywhere in this class.
     */
    protected String hint = null, name;
    protected String value;
    protected Class<? extends BaseFragment> fragmentClass;
    protected boolean selected = false;

    public SocialMenuItem(String name, String value, Class<? extends BaseFragment> fragmentClass) {
        this.name = name;
        this.value = value;
        this.fragmentClass = fragmentClass;
    }

    /**
     * Returns this for chaining. It only has an effect before createAndBindView runs.
     */
    public SocialMenuItem setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View menuView = inflater.inflate(R.layout.common_layout_social_tv_h, parent, false);
        TextView title = menuView.findViewById(R.id.name_text);
        if (!StringUtil.isEmpty(this.name)) {
            title.setText(this.name);
            title.setTextColor(Color.parseColor("#181818"));
        }
        TextView content = menuView.findViewById(R.id.title_text);
        content.setTextColor(Color.parseColor("#D2D2D7"));
        // The value is set even when it is null or empty, unlike the name, which is guarded.
        content.setText(this.value);
        content.setTextColor(Color.parseColor("#D2D2D7"));
        if (!showIcons) {
            // Clears the left, top, right and bottom drawables that the layout supplies on both
            // labels.
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        menuView.setTag(R.id.view_tag, this);
        menuView.setOnClickListener(this);
        parent.addView(menuView);
        if (showDivider) {
            inflater.inflate(R.layout.common_left_right_h_line, parent, true);
        }
        return menuView;
    }

    @Override
    public void onClick(View v) {
        // Starts the fragment with no arguments; the displayed value is not passed along.
        BaseFragmentActivity.startFragment(v.getContext(), fragmentClass);
    }
}
