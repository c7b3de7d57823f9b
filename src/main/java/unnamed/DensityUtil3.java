package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes of the design, drawn in pixels on a screen DESIGN_WIDTH px wide, to pixels of this screen:
 * every conversion scales by the screen's width (its short side) and rounds, e.g. 43 on a 720 px
 * wide screen gives 22 px. A size that is not 0 keeps at least 1 px, as Android's own dimensions do.
 */
public class DensityUtil3 {

    /**
     * The width of the screen the sizes were drawn for, in pixels (1440 x 2560): the widest sizes
     * asked, 1280 for popups and menus and 1194 for a row of four pictures, fit within it.
     */
    public static final float DESIGN_WIDTH = 1440f;

    public static int dip2px(Context context, float size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int px = (int) (size * Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH + 0.5f);
        return px == 0 && size > 0 ? 1 : px;
    }

    public static int dp2px(Context context, float size) {
        return dip2px(context, size);
    }

    public static int dpToPx(Context context, float size) {
        return dip2px(context, size);
    }

    public static int dipToPx(Context context, float size) {
        return dip2px(context, size);
    }

    public static int dp(Context context, float size) {
        return dip2px(context, size);
    }

    public static int toPx(Context context, float size) {
        return dip2px(context, size);
    }

    public static int toPixels(Context context, float size) {
        return dip2px(context, size);
    }

    public static int fromDPToPix(Context context, float size) {
        return dip2px(context, size);
    }

    public static int scale(Context context, float size) {
        return dip2px(context, size);
    }

    public static int scaleSize(Context context, float size) {
        return dip2px(context, size);
    }

    public static int getRealSize(Context context, float size) {
        return dip2px(context, size);
    }

    /**
     * Screen height in pixels.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
