/*
 * Form item that puts a list of child items under a tappable header, with the content starting
 * collapsed. The children are inflated into the content area through ModelListContainer, and each
 * header tap flips the content's visibility and the arrow icon. Validation, parameter collection
 * and change checks are handed to the children in list order, skipping null entries. The collapsed
 * state lives in a view tag on the header.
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
import com.ralderia.merchant.android.R;

import java.util.HashMap;
import java.util.List;

public class CollapsibleGroupItem extends FormItem implements View.OnClickListener {
    RelativeLayout labelLayout;
    private List<? extends FormItem> children;
    private ViewGroup contentLayout;
    private View rootView;
    private String title;

    public CollapsibleGroupItem(String title, List<? extends FormItem> children) {
        this.title = title;
        this.children = children;
    }

    @Override
    public View createAndBindView(Resources resources, LayoutInflater inflater, ViewGroup parent, BindContext bindCtx) {
        Context ctx = parent.getContext();
        View root = inflater.inflate(R.layout.compound_information_model, parent, false);
        root.setOnTouchListener(new ConsumingTouchListener());

        labelLayout = (RelativeLayout) root.findViewById(R.id.main_infor_label);
        // Tag true means collapsed, matching the hidden content and down arrow set below.
        labelLayout.setTag(com.lzy.ninegrid.R.id.view_tag, true);
        CommonImageView commonImageView = (CommonImageView) labelLayout.findViewById(R.id.main_infor_label_image);
        commonImageView.setImageResource(R.drawable.sort_icon_arrow_down);
        int height = DensityUtil3.scaleSize(ctx, 156);
        labelLayout.getLayoutParams().height = height;
        //设置文字
        CommonTextView title_text = (CommonTextView) labelLayout.findViewById(R.id.main_infor_label_title);
        title_text.setText(title);
        labelLayout.setOnClickListener(this);

        contentLayout = (ViewGroup) root.findViewById(R.id.main_infor_content);
        if (children != null && children.size() > 0) {
            ModelListContainer modelContainer = new ModelListContainer(children);
            // Children are inflated into the content area while it is still visible; it is hidden
            // afterwards.
            modelContainer.createAndBindView(resources, inflater, contentLayout, bindCtx);
        }
        contentLayout.setVisibility(View.GONE);

        rootView = root;
        // The view is attached to parent here as well as returned.
        parent.addView(root);

        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_infor_label) {
            toggleContent(v);
        }
    }

    private void toggleContent(View v) {
        Object tag = labelLayout.getTag(com.lzy.ninegrid.R.id.view_tag);
        boolean defaultCollapse = false;
        // A missing or non-Boolean tag counts as expanded, so the next tap collapses.
        if (tag != null && tag instanceof Boolean) {
            defaultCollapse = (boolean) tag;
        }
        //切换内容的显示状态
        if (defaultCollapse) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
        // Trace: tag true shows the content, stores false and sets the up arrow; the next tap
        // hides it, stores true and sets the down arrow.
        labelLayout.setTag(com.lzy.ninegrid.R.id.view_tag, !defaultCollapse);

        //修改图标
        CommonImageView imageView = (CommonImageView) labelLayout.findViewById(R.id.main_infor_label_image);
        //这里根据当前布局状态判断
        imageView.setImageResource(defaultCollapse ? R.drawable.sort_icon_arrow_up : R.drawable.sort_icon_arrow_down);
    }

    @Override
    public boolean isValid(Context context) {
        // A group with no child list always passes.
        if (children == null) {
            return true;
        }

        int sz = children == null ? 0 : children.size();
        for (int i = 0; i < sz; ++i) {
            FormItem formItem = children.get(i);
            if (formItem == null) {
                continue;
            }
            // Stops at the first failing child, so only that child's error is reported.
            if (!formItem.isValid(context)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public HashMap<String, String> obtainParam(HashMap<String, String> params) {
        if (children == null) {
            return params;
        }

        int sz = children == null ? 0 : children.size();
        for (int i = 0; i < sz; ++i) {
            FormItem formItem = children.get(i);
            if (formItem == null) {
                continue;
            }
            // Every child writes into the same map, so a later child overwrites an earlier one
            // that uses the same key.
            formItem.obtainParam(params);
        }

        return params;
    }

    @Override
    public HashMap<String, Object> obtainParamMap(HashMap<String, Object> paramMap) {
        if (children == null) {
            return paramMap;
        }

        int sz = children == null ? 0 : children.size();
        for (int i = 0; i < sz; ++i) {
            FormItem formItem = children.get(i);
            if (formItem == null) {
                continue;
            }
            formItem.obtainParamMap(paramMap);
        }

        return paramMap;
    }

    @Override
    public boolean isChangeData(Context context) {
        // With no child list this reports true; otherwise any child that reports false makes the
        // group report false.
        if (children == null) {
            return true;
        }

        int sz = children == null ? 0 : children.size();
        for (int i = 0; i < sz; ++i) {
            FormItem formItem = children.get(i);
            if (formItem == null) {
                continue;
            }
            if (!formItem.isChangeData(context)) {
                return false;
            }
        }
        return true;
    }
}
