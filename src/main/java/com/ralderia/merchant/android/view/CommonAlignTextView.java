package com.ralderia.merchant.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can justify a short label over a fixed number of characters, so labels of
 * different lengths line up: with setEnableAlign(true, 4), "姓名" is drawn as wide as "联系电话",
 * its first character at the left and its last at the right. Longer text is drawn as it is.
 */
public class CommonAlignTextView extends TextView {
    private boolean alignEnabled;
    private int alignCount;
    private CharSequence rawText;

    public CommonAlignTextView(Context context) {
        super(context);
    }

    public CommonAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param enabled    whether to justify
     * @param alignCount width to justify over, in characters; nothing is justified when it is not
     *                   positive
     */
    public void setEnableAlign(boolean enabled, int alignCount) {
        this.alignEnabled = enabled;
        this.alignCount = alignCount;
        setText(rawText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        rawText = text;
        if (alignEnabled && alignCount > 0 && text != null && text.length() > 1 && text.length() < alignCount) {
            SpannableString justified = new SpannableString(text);
            justified.setSpan(new JustifySpan(alignCount), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = justified;
        }
        super.setText(text, type);
    }

    /**
     * Draws its characters spread evenly over the width of count characters.
     */
    private static class JustifySpan extends ReplacementSpan {
        private final int count;

        JustifySpan(int count) {
            this.count = count;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }
            return (int) Math.ceil(paint.measureText("中") * count);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            int length = end - start;
            float total = paint.measureText("中") * count;
            float used = paint.measureText(text, start, end);
            float gap = length > 1 ? (total - used) / (length - 1) : 0;
            float left = x;
            for (int i = start; i < end; i++) {
                canvas.drawText(text, i, i + 1, left, y, paint);
                left += paint.measureText(text, i, i + 1) + gap;
            }
        }
    }
}
