package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * Corner, stroke and checked state of a rounded view. The owning view draws its content into an
 * offscreen layer of layerRect; drawStroke then erases everything outside clipPath and draws the
 * stroke along it. bounds is the touchable area inside the rounded outline.
 */
public class RoundCornerHelper {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    /**
     * Corner radii as x/y pairs: top-left, top-right, bottom-right, bottom-left.
     */
    public float[] radii = new float[8];
    public Path clipPath = new Path();
    public RectF layerRect = new RectF();
    public Region bounds = new Region();
    public boolean clipBackground;
    public boolean roundAsCircle;
    public int strokeWidth;
    public int strokeColor = Color.WHITE;
    public boolean checked;
    public OnCheckedChangeListener checkedChangeListener;

    private Paint paint;

    /**
     * Sets up drawing. No custom attributes are declared for these views, so attrs is not read;
     * the shape is configured through the view's setters.
     */
    public void init(Context context, AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setSize(View view, int width, int height) {
        layerRect.set(0, 0, width, height);
        invalidateRound(view);
    }

    /**
     * Rebuilds clipPath and bounds from the view's size, padding and the radii.
     */
    public void invalidateRound(View view) {
        int width = (int) layerRect.width();
        int height = (int) layerRect.height();
        RectF area = new RectF(view.getPaddingLeft(), view.getPaddingTop(),
                width - view.getPaddingRight(), height - view.getPaddingBottom());
        clipPath.reset();
        if (roundAsCircle) {
            float radius = Math.min(area.width(), area.height()) / 2f;
            clipPath.addCircle(area.centerX(), area.centerY(), radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(area, radii, Path.Direction.CW);
        }
        Region clip = new Region(new Rect((int) area.left, (int) area.top, (int) area.right, (int) area.bottom));
        bounds.setPath(clipPath, clip);
    }

    /**
     * Erases the layer outside clipPath, then draws the stroke (if any) along it.
     */
    public void drawStroke(Canvas canvas) {
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        Path outside = new Path();
        outside.addRect(layerRect, Path.Direction.CW);
        outside.op(clipPath, Path.Op.DIFFERENCE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(outside, paint);
        paint.setXfermode(null);
        if (strokeWidth > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            // Half of the stroke lies outside the outline and is not drawn, so double it.
            paint.setStrokeWidth(strokeWidth * 2);
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawPath(clipPath, paint);
            canvas.restore();
        }
    }

    /**
     * Redraws the view after a pressed or checked change.
     */
    public void refreshState(View view) {
        view.invalidate();
    }
}
