package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Epoch milliseconds to display text in the default time zone.
 */
public class DateFormatter {

    /**
     * e.g. "2018-06-01 14:05"
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    /**
     * e.g. "2018-06-01"
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * e.g. "2018-06-01 14:05:09"
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /**
     * The current clock time, e.g. "14:05".
     */
    public static String currentTime() {
        return new SimpleDateFormat("HH:mm").format(new Date());
    }
}
