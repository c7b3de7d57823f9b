package unnamed;

import android.content.Context;

/**
 * Multidex install hook. The classes load from one dex here, so there is nothing to install.
 */
public class MultiDexHelper {

    public static void install(Context context) {
    }
}
