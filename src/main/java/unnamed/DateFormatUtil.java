/*
 * Small string helpers for dates. One replaces the part of a date text up to and including the
 * month character with a prefix; the others format epoch milliseconds with a SimpleDateFormat
 * pattern.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {
    /**
     * 把“月”及之前的部分替换为 preName
     */
    public static String joinAfterMonth(String preName, String dateVoStr) {
        String date = dateVoStr;
        try {
            // indexOf returns -1 when the month character is absent, so substring(0) keeps the
            // whole text and preName is just prepended; with preName X, a月b gives Xb.
            date = dateVoStr.substring(dateVoStr.indexOf("月") + 1);
            date = preName + date;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    public static String formatTime(String format, long timeMs) {
        String time = "";
        try {
            // An invalid pattern throws IllegalArgumentException, which is swallowed, so the
            // result stays an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            time = sdf.format(new Date(timeMs));
        } catch (Exception e) {
        }
        return time;
    }

    public static String formatTimeString(String format, String timeMs) {
        // The text is parsed as a decimal long; non-numeric text throws NumberFormatException,
        // which is not caught here.
        return formatTime(format, new Long(timeMs));
    }

}
