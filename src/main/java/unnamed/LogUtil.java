/*
 * Debug logging gated by the static debug flag, always under the tag way.
 */
package unnamed;

import android.util.Log;

public class LogUtil {
    public static boolean debug = true;

    public static void logInfo(String msg) {
        if (debug) Log.i("way", msg);
    }

    public static void logObjects(Object... objects) {
        if (debug) {
            String str = "";
            for (Object obj : objects) {
                // Every value is followed by a slash, so (1, null, a) logs 1/null/a/.
                str += String.valueOf(obj) + "/";
            }
            Log.i("way", str);
        }
    }
}
