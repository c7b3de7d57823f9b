package unnamed;

import android.content.Context;

import com.ralderia.merchant.android.home.ManageInfo;

/**
 * The message reminder switch, kept with ManageInfo's voice flags. Off until turned on.
 */
public class SettingStore {

    private static final String KEY = "_message_remind";

    public static boolean isEnabled(Context context) {
        return ManageInfo.findVoice(context, KEY);
    }

    public static void setEnabled(Context context, boolean enabled) {
        ManageInfo.saveVoice(context, KEY, enabled);
    }
}
