// Stand-in for com.android.map.amap.location.Utils of the AMap location module (not served by any
// registry); only the time formatting the app calls.
package com.android.map.amap.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's time zone.
     */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }
}
