package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.android.base.AppMode;

/**
 * Server address, app branding and device facts used by the requests. BASE_URL, ICON_RES and
 * APP_NAME_RES are assigned by MyApp; the instance hangs off BaseApp.apiConfig.
 */
public class ApiConfig {

    /**
     * Prefix of every request path, assigned by MyApp.
     */
    public static String BASE_URL;

    public static int ICON_RES;

    public static int APP_NAME_RES;

    public AppMode appMode = AppMode.RELEASE;

    /**
     * Screen width and height in pixels.
     */
    public static int[] getDeviceSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Screen density in dots per inch.
     */
    public int getDpi() {
        return Resources.getSystem().getDisplayMetrics().densityDpi;
    }
}
