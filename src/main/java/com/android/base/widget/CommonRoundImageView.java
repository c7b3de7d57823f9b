/*
 * Extends the Glide-backed image view with rounded-corner clipping, an optional stroke, a
 * checkable state and an aspect-ratio measure mode. Corner radii, stroke, clip flags and the
 * checked state all live in one RoundCornerHelper. Each setter writes into the helper and calls
 * invalidate, which asks the helper to recompute before redrawing. onSizeChanged feeds the helper
 * the new size, and draw, onDraw and dispatchTouchEvent then read the helper's path, layer
 * rectangle and bounds.
 */
package com.android.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;

import unnamed.RoundCornerHelper;
import unnamed.RoundCornerView;

public class CommonRoundImageView extends CommonImageView implements Checkable, RoundCornerView {
    /**
     * Picks which incoming measure spec is kept when mScale is positive; the other dimension is
     * derived from it.
     */
    public enum Ref {
        width, height;
    }

    /**
     * A value of 0 or below turns the ratio mode off and leaves measuring to the superclass.
     */
    private float mScale = 0f;
    private Ref ref = Ref.width;


    /**
     * Field initializers run after super() returns, so mRCHelper already exists when init reads
     * the attributes.
     */
    public CommonRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRCHelper.init(context, attrs);
    }

    public CommonRoundImageView(Context context) {
        this(context, null);
    }

    public CommonRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The setters store corners as x/y pairs: 0-1 top-left, 2-3 top-right, 4-5 bottom-right, 6-7
     * bottom-left.
     */
    RoundCornerHelper mRCHelper = new RoundCornerHelper();

    /**
     * The helper needs the current size to rebuild its clip path, layer rectangle and touch
     * bounds.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRCHelper.setSize(this, w, h);
    }

    /**
     * With clipBackground set, the whole view, background included, is cut to the helper's path.
     * save/restore keeps that clip from reaching later drawing on the same canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mRCHelper.clipBackground) {
            canvas.save();
            canvas.clipPath(mRCHelper.clipPath);
            super.draw(canvas);
            canvas.restore();
        } else {
            super.draw(canvas);
        }
    }

    /**
     * The image and the helper's stroke are drawn into an off-screen layer sized to layerRect, and
     * restore composites that layer back onto the canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.saveLayer(mRCHelper.layerRect, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        mRCHelper.drawStroke(canvas);
        canvas.restore();
    }

    /**
     * Example, width reference: a width spec of 400 EXACTLY with mScale 0.5 gives a height spec of
     * 200 EXACTLY. Height reference: height 300 with mScale 1.5 gives a width spec of 200. Both
     * cases use height = width × mScale, and the derived spec copies the reference spec's mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mScale > 0f) {
            if (ref == Ref.width) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(widthMeasureSpec) * mScale), MeasureSpec
                        .getMode(widthMeasureSpec)));
            } else {
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (MeasureSpec.getSize(heightMeasureSpec) / mScale), MeasureSpec
                        .getMode(heightMeasureSpec)), heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Returning false on a down outside the helper's bounds refuses the whole gesture, so later
     * events of that touch do not arrive here. Up, down and cancel refresh the drawable state so
     * the helper's refreshState sees the pressed change.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (!mRCHelper.bounds.contains((int) ev.getX(), (int) ev.getY())) {
                return false;
            }
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_DOWN:
                refreshDrawableState();
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                refreshDrawableState();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 传入比例，自动根据参考方向计算另外一个方向的数值
     *
     * @param scale 比例，为宽高比例
     */
    public void setScale(float scale) {
        // invalidate only redraws; the new ratio affects size on the next measure pass.
        mScale = scale;
        invalidate();
    }

    /**
     * 参考方向 width  或者  height
     *
     * @param ref
     */
    public void setRef(Ref ref) {
        this.ref = ref;
        invalidate();
    }

    public void setClipBackground(boolean clipBackground) {
        mRCHelper.clipBackground = clipBackground;
        invalidate();
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        mRCHelper.roundAsCircle = roundAsCircle;
        invalidate();
    }

    /**
     * Fills all eight entries, the x and y radius of every corner.
     */
    public void setRadius(int radius) {
        for (int i = 0; i < mRCHelper.radii.length; i++) {
            mRCHelper.radii[i] = radius;
        }
        invalidate();
    }

    public void setTopLeftRadius(int tlRadius) {
        mRCHelper.radii[0] = mRCHelper.radii[1] = tlRadius;
        invalidate();
    }

    public void setTopRightRadius(int trRadius) {
        mRCHelper.radii[2] = mRCHelper.radii[3] = trRadius;
        invalidate();
    }

    public void setBottomLeftRadius(int blRadius) {
        mRCHelper.radii[6] = mRCHelper.radii[7] = blRadius;
        invalidate();
    }

    public void setBottomRightRadius(int brRadius) {
        mRCHelper.radii[4] = mRCHelper.radii[5] = brRadius;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        mRCHelper.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    public void setStrokeColor(int strokeColor) {
        mRCHelper.strokeColor = strokeColor;
        invalidate();
    }

    /**
     * The superclass constructor runs before this class's field initializers, so invalidate can
     * arrive while mRCHelper is still null.
     */
    @Override
    public void invalidate() {
        if (mRCHelper != null) {
            mRCHelper.invalidateRound(this);
        }
        super.invalidate();
    }

    public boolean isClipBackground() {
        return mRCHelper.clipBackground;
    }

    public boolean isRoundAsCircle() {
        return mRCHelper.roundAsCircle;
    }

    public float getTopLeftRadius() {
        return mRCHelper.radii[0];
    }

    public float getTopRightRadius() {
        return mRCHelper.radii[2];
    }

    public float getBottomLeftRadius() {
        return mRCHelper.radii[4];
    }

    public float getBottomRightRadius() {
        return mRCHelper.radii[6];
    }

    public int getStrokeWidth() {
        return mRCHelper.strokeWidth;
    }

    public int getStrokeColor() {
        return mRCHelper.strokeColor;
    }

    /**
     * Lets the helper react to every drawable-state change, such as pressed from
     * dispatchTouchEvent or checked from setChecked.
     */
    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
        mRCHelper.refreshState(this);
    }


    /**
     * Acts only on a real change, so repeating the same value neither refreshes the state nor
     * notifies the listener.
     */
    @Override
    public void setChecked(boolean checked) {
        if (mRCHelper.checked != checked) {
            mRCHelper.checked = checked;
            refreshDrawableState();
            if (mRCHelper.checkedChangeListener != null)
                mRCHelper.checkedChangeListener.onCheckedChanged(this, mRCHelper.checked);
        }
    }


    @Override
    public boolean isChecked() {
        return mRCHelper.checked;
    }


    @Override
    public void toggle() {
        setChecked(!mRCHelper.checked);
    }


    public void setOnCheckedChangeListener(RoundCornerHelper.OnCheckedChangeListener checkedChangeListener) {
        mRCHelper.checkedChangeListener = checkedChangeListener;
    }

}
