/*
 * Measures and places tag views in wrapped rows, and tracks which tags are selected. setTags
 * builds one TextView per tag and stores its list index as the view's tag. onClick reads that
 * index back, so child order must match the list. The selection lives only in the children's
 * selected flags, and setTags throws those views away. onMeasure and onLayout apply the same
 * wrapping rule with the same spacing. As a result, rows break where the height was counted,
 * provided layout gets the width that was measured.
 */
package com.ralderia.merchant.android.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out left to right and wrapped onto new lines. In single choice a tap selects that tag
 * alone and reports it through onTagClick; in multiple choice a tap toggles the tag and
 * onTagsSelected gets every selected tag. Selected tags are shown in their background's selected
 * state.
 */
public class TagCloudOneOrMoreView extends ViewGroup implements View.OnClickListener {

    /**
     * onTagClick fires only in single choice. onTagsSelected fires only in multiple choice, once
     * after each toggle.
     */
    public interface OnTagClickListener {
        void onTagClick(int position, TagCloudBean tag);

        void onTagsSelected(List<TagCloudBean> tags);
    }

    /**
     * Spacing and tag paddings are pixel values computed once from dp in the constructor. The same
     * spacing goes between tags in a row and between rows.
     */
    private final int spacing;
    private final int tagPaddingH;
    private final int tagPaddingV;
    private List<TagCloudBean> tags = new ArrayList<>();
    private int tagBackground;
    private boolean canMultiChoose;
    private OnTagClickListener onTagClickListener;

    public TagCloudOneOrMoreView(Context context) {
        this(context, null);
    }

    public TagCloudOneOrMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8);
        tagPaddingH = dp(12);
        tagPaddingV = dp(6);
    }

    /**
     * Converts dp to pixels for the current screen density and truncates the fraction. For
     * example, 8 dp at density 2.0 gives 16 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Background drawable of every tag; its selected state marks selected tags. */
    public void setTagBackground(int tagBackground) {
        this.tagBackground = tagBackground;
        for (int i = 0; i < getChildCount(); i++) {
            // Padding is set again after the background because setting a background can replace
            // the view's padding with the drawable's own.
            getChildAt(i).setBackgroundResource(tagBackground);
            getChildAt(i).setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
        }
    }

    /** Replaces the tags; null shows none. Nothing is selected afterwards. */
    public void setTags(List<TagCloudBean> tags) {
        // The list is kept by reference. onClick later reads from it by index.
        this.tags = tags != null ? tags : new ArrayList<TagCloudBean>();
        removeAllViews();
        for (int i = 0; i < this.tags.size(); i++) {
            TextView tagView = new TextView(getContext());
            tagView.setText(this.tags.get(i).getName());
            tagView.setGravity(Gravity.CENTER);
            tagView.setSingleLine(true);
            // A value of 0 means no background has been set yet, so the tag keeps the default
            // TextView background.
            if (tagBackground != 0) {
                tagView.setBackgroundResource(tagBackground);
            }
            tagView.setPadding(tagPaddingH, tagPaddingV, tagPaddingH, tagPaddingV);
            // The index stored here is what onClick casts back to an Integer.
            tagView.setTag(i);
            tagView.setOnClickListener(this);
            addView(tagView);
        }
    }

    public void setCanMulitChoose(boolean canMultiChoose) {
        this.canMultiChoose = canMultiChoose;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (canMultiChoose) {
            // Toggling allows zero selected tags. The report is rebuilt from all children, in
            // display order.
            v.setSelected(!v.isSelected());
            if (onTagClickListener != null) {
                List<TagCloudBean> selected = new ArrayList<>();
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i).isSelected()) {
                        selected.add(tags.get(i));
                    }
                }
                onTagClickListener.onTagsSelected(selected);
            }
        } else {
            for (int i = 0; i < getChildCount(); i++) {
                // Single choice has no deselect. Tapping a tag that is already selected keeps it
                // selected and reports it again.
                getChildAt(i).setSelected(i == position);
            }
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(position, tags.get(position));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width, maxLineWidth is not meaningful, so nothing wraps and every
        // tag goes on one line.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxLineWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // When the width is bounded, each tag is capped at the line width, so a single
            // over-long tag cannot exceed one row.
            child.measure(MeasureSpec.makeMeasureSpec(unbounded ? 0 : maxLineWidth, unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int childWidth = child.getMeasuredWidth();
            // A wrap happens only after at least one tag is on the line. For example, with a width
            // of 300 px, spacing 8, and tags of 120, 150 and 60 px: 120+8+150=278 fits, but
            // 278+8+60=346 does not, so the third tag starts row two and usedWidth stays 278.
            if (lineWidth > 0 && !unbounded && lineWidth + spacing + childWidth > maxLineWidth) {
                height += lineHeight + spacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? spacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Only the last row is added here, without a trailing spacing. Every earlier row was added
        // when it wrapped.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // resolveSize keeps the wanted size within the parent's limits.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // x already includes the spacing after the previous tag. This makes the test the same
            // as onMeasure's lineWidth + spacing + childWidth check.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
