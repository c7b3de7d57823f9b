package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp to pixel conversion and screen sizes. Every conversion multiplies by the display density and
 * rounds, e.g. 43 on a density 3.0 screen gives 129 px.
 */
public class DensityUtil3 {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int toPixels(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int fromDPToPix(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int scale(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int scaleSize(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getRealSize(Context context, float dp) {
        return dip2px(context, dp);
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
