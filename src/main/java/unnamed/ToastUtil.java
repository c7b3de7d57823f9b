package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages through Toast. Empty messages are not shown.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void show(Context context, String message, int duration) {
        if (context == null || StringUtil.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showToast(Context context, String message, int duration) {
        show(context, message, duration);
    }
}
