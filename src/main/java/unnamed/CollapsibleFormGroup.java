/*
 * Renders a titled header above a section of child form items, with the section hidden until the
 * header is tapped. The header view's tag under view_tag records whether the section is collapsed,
 * and toggle reads and flips that tag. It starts as true with the content set to GONE. Validation,
 * parameter collection and change checks are all passed on to each non-null child in list order.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.base.widget.CommonImageView;
import com.android.base.widget.CommonTextView;
import com.taopao.rxareaselect.R;

import java.util.HashMap;
import java.util.List;

/**
 * 可折叠的表单
 */

public class CollapsibleFormGroup extends FormItem implements View.OnClickListener {
    private String title;
    /**
     * Child items. The wildcard type lets a list of any FormItem subtype be passed. Null or empty
     * lists produce a header with no content rows.
     */
    private List<? extends FormItem> items;
    private int titleColor = R.color.color_tv_title;
    /**
     * -1 means no background override. Only values above zero, such as colour resource ids, are
     * applied in createAndBindView.
     */
    private int backgroundColor = -1;
    private ViewGroup contentLayout;
    RelativeLayout headerLayout;
    private View rootView;

    public CollapsibleFormGroup(String title, List<? extends FormItem> items) {
        this.title = title;
        this.items = items;
    }

    /**
     * Inflates the group layout, styles the header and has a ModelListContainer bind every child
     * into the content area. The view is then added to container and also returned, so the caller
     * must not add it a second time.
     */
    @Override
    public View createAndBindView(final Resources resources, LayoutInflater inflater, ViewGroup container, BindContext listener) {
        final Context context = container.getContext();
        View fieldView = inflater.inflate(com.ralderia.merchant.android.R.layout.compound_information_model, container, false);
        fieldView.setOnTouchListener(new ConsumingTouchListener());
        headerLayout = (RelativeLayout) fieldView.findViewById(com.ralderia.merchant.android.R.id.main_infor_label);
        // true marks the section as collapsed. It is paired with the GONE visibility set below, so
        // the first tap expands the section.
        headerLayout.setTag(com.lzy.ninegrid.R.id.view_tag, true);
        if (backgroundColor > 0) {
            headerLayout.setBackgroundColor(resources.getColor(backgroundColor));
        }
        int padding = DensityUtil3.toPx(container.getContext(), 43);
        headerLayout.setPadding(padding, 0, padding, 0);
        headerLayout.getLayoutParams().height = DensityUtil3.toPx(context, 156);
        CommonTextView titleView = (CommonTextView) headerLayout.findViewById(com.ralderia.merchant.android.R.id.main_infor_label_title);
        titleView.setText(title);
        titleView.setTextColor(resources.getColor(titleColor));
        headerLayout.setOnClickListener(this);
        CommonImageView img = (CommonImageView) headerLayout.findViewById(com.ralderia.merchant.android.R.id.main_infor_label_image);
        img.setImageResource(com.ralderia.merchant.android.R.drawable.sort_icon_arrow_down);
        contentLayout = (ViewGroup) fieldView.findViewById(com.ralderia.merchant.android.R.id.main_infor_content);
        if (items != null && items.size() > 0) {
            // The children are bound into contentLayout, not into container, so hiding
            // contentLayout hides all of them at once.
            ModelListContainer group = new ModelListContainer(items);
            group.createAndBindView(resources, inflater, contentLayout, listener);
        }
        contentLayout.setVisibility(View.GONE);
        rootView = fieldView;
        container.addView(fieldView);
        return fieldView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.ralderia.merchant.android.R.id.main_infor_label) {
            toggle(v);
        }
    }

    public CollapsibleFormGroup setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public CollapsibleFormGroup setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }

    /**
     * Collapsed (tag true) becomes visible with an up arrow and tag false. Expanded becomes GONE
     * with a down arrow and tag true. A missing or non-Boolean tag counts as expanded, so the next
     * tap collapses the section.
     */
    private void toggle(View v) {
        Object v1 = headerLayout.getTag(com.lzy.ninegrid.R.id.view_tag);
        boolean isHide;
        if (v1 != null && v1 instanceof Boolean && (boolean) v1) {
            isHide = true;
        } else {
            isHide = false;
        }
        contentLayout.setVisibility(isHide ? View.VISIBLE : View.GONE);
        headerLayout.setTag(com.lzy.ninegrid.R.id.view_tag, !isHide);
        CommonImageView img = (CommonImageView) headerLayout.findViewById(com.ralderia.merchant.android.R.id.main_infor_label_image);
        img.setImageResource(isHide ? com.ralderia.merchant.android.R.drawable.sort_icon_arrow_up
                : com.ralderia.merchant.android.R.drawable.sort_icon_arrow_down);
    }

    /**
     * Stops at the first child that fails. Children earlier in the list may already have shown
     * their own error toasts.
     */
    @Override
    public boolean isValid(Context context) {
        if (items == null) {
            return true;
        }
        int itemCount = items == null ? 0 : items.size();
        for (int i = 0; i < itemCount; ++i) {
            FormItem item = items.get(i);
            if (item != null) {
                if (!item.isValid(context)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        if (items == null) {
            return params;
        }
        int itemCount = items == null ? 0 : items.size();
        for (int i = 0; i < itemCount; ++i) {
            FormItem item = items.get(i);
            if (item != null) {
                item.obtainParam(params);
            }
        }
        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> params) {
        if (items == null) {
            return params;
        }
        int itemCount = items == null ? 0 : items.size();
        for (int i = 0; i < itemCount; ++i) {
            FormItem item = items.get(i);
            if (item != null) {
                item.obtainParamMap(params);
            }
        }
        return params;
    }

    @Override
    public boolean isChangeData(Context context) {
        if (items == null) {
            return true;
        }
        int itemCount = items == null ? 0 : items.size();
        for (int i = 0; i < itemCount; ++i) {
            FormItem item = items.get(i);
            if (item != null) {
                if (!item.isChangeData(context)) {
                    return false;
                }
            }
        }
        return true;
    }
}
