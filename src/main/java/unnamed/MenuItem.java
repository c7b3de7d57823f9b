/*
 * A form row that shows a title with an optional icon, background, arrow and divider, and opens a
 * fragment when tapped. createAndBindView inflates the row, applies the fields, tags the view with
 * this item and adds it to the parent, then may append a divider. The same object is the row's
 * click listener, so onClick launches fragmentClass, passing extras when they are present. The
 * chained setters only change fields, and the view reads them once, so they must be called before
 * createAndBindView.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.base.app.BaseFragment;
import com.android.base.app.BaseFragmentActivity;
import com.android.base.widget.CommonImageView;
import com.ralderia.merchant.android.R;

public class MenuItem extends FormItem implements View.OnClickListener {
    public boolean showDivider = true;
    public boolean showArrow = true;
    public Drawable icon;
    /**
     * -1 means no background resource. Any other value is applied on top of the icon background.
     */
    protected int backgroundRes = -1;
    protected String title;
    protected Class<? extends BaseFragment> fragmentClass;
    protected Bundle extras;
    protected boolean selected = false;
    protected boolean visible = true;

    public MenuItem(String title, Class<? extends BaseFragment> fragmentClass) {
        this.title = title;
        this.fragmentClass = fragmentClass;
    }

    public MenuItem(String title, Class<? extends BaseFragment> fragmentClass, Bundle extras) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.extras = extras;
    }

    public MenuItem setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public View createAndBindView(Resources res, LayoutInflater inflater, ViewGroup parent, BindContext bindContext) {
        View menuView = inflater.inflate(R.layout.common_layout_about_tv_h, parent, false);
        TextView name = menuView.findViewById(R.id.name_text);
        if (icon != null) {
            name.setBackground(icon);
        }
        // Runs after the icon, so when both are set the resource replaces the icon drawable.
        if (backgroundRes != -1) {
            name.setBackgroundResource(backgroundRes);
        }
        // Only the name label is hidden, not the whole row.
        if (!visible) {
            name.setVisibility(View.GONE);
        }
        TextView title = menuView.findViewById(R.id.number_text);
        CommonImageView iv_right = menuView.findViewById(R.id.iv_right);
        // An empty or null title keeps the layout's own text and color.
        if (!StringUtil.isEmpty(this.title)) {
            title.setText(this.title);
            title.setTextColor(Color.parseColor("#181818"));
        }
        // True only forces the arrow visible. False leaves whatever visibility the layout
        // declares.
        if (showArrow) {
            iv_right.setVisibility(View.VISIBLE);
        }
        menuView.setTag(R.id.view_tag, this);
        menuView.setOnClickListener(this);
        // The row is added before the divider so the divider lands below it. Inflating the divider
        // with attachToRoot true adds it to the parent directly.
        parent.addView(menuView);
        if (showDivider) {
            inflater.inflate(R.layout.common_left_right_h_line, parent, true);
        }
        return menuView;
    }

    @Override
    public void onClick(View v) {
        // A null fragmentClass makes the row do nothing when tapped.
        if (fragmentClass == null) return;
        if (extras != null) {
            BaseFragmentActivity.startFragment(v.getContext(), fragmentClass, extras);
        } else {
            BaseFragmentActivity.startFragment(v.getContext(), fragmentClass);
        }
    }
}
