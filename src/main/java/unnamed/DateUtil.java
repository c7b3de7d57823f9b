/*
 * Turns separate date and time fields into formatted strings in two steps. A toMillis method sets
 * the given fields on a Calendar that starts at the current moment and returns its epoch millis. A
 * matching format...Millis method then renders those millis with a fixed Android DateFormat
 * pattern. Any field a toMillis method does not set keeps the current moment's value, and month is
 * the 0-based Calendar month. Each format...Millis method returns an empty string when given
 * exactly 0.
 */
package unnamed;

import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtil {

    public static String formatYearMonth(int year, int month) {
        return formatYearMonthMillis(toMillisYearMonth(year, month));
    }

    public static String formatDateTime(int year, int month, int day, int hour, int minute) {
        return formatDateTimeMillis(toMillisMinute(year, month, day, hour, minute));
    }

    public static String formatDateHour(int year, int month, int day, int hour) {
        return formatDateHourMillis(toMillisHour(year, month, day, hour));
    }

    public static String formatDate(int year, int month, int day) {
        return formatDateMillis(toMillisDate(year, month, day));
    }

    public static String formatTime(int hour, int minute) {
        return formatTimeMillis(toMillisTime(hour, minute));
    }


    /**
     * Zeroes seconds and milliseconds, so equal fields always give equal millis.
     */
    public static long toMillisMinute(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * MINUTE is not set, so it keeps the current minute. The "kk" pattern used with this method
     * does not show it.
     */
    public static long toMillisHour(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Only the time fields are set, so the date stays today's.
     */
    public static long toMillisTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long toMillisYearMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Setting day 1 keeps the month from rolling forward. On the 31st of a month, setting
        // month 1 (February) would otherwise land in early March. The time of day and seconds keep
        // their current values.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getTimeInMillis();
    }

    /**
     * Calendar is lenient by default, so a day past the month's end carries into the next month.
     * For example, month 1 with day 30 in a non-leap year gives March 2. The time of day is left
     * at the current time.
     */
    public static long toMillisDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar.getTimeInMillis();
    }

    public static String formatDateTimeMillis(long millis) {
        if(millis == 0) {
            return "";
        }
        return DateFormat.format("yyyy-MM-dd kk:mm", millis).toString();
    }

    public static String formatYearMonthMillis(long millis) {
        if(millis == 0) {
            return "";
        }
        return DateFormat.format("yyyy年MM月", millis).toString();
    }

    public static String formatDateHourMillis(long millis) {
        if(millis == 0) {
            return "";
        }
        return DateFormat.format("yyyy-MM-dd kk", millis).toString();
    }

    public static String formatDateMillis(long millis) {
        if(millis == 0) {
            return "";
        }
        return DateFormat.format("yyyy-MM-dd", millis).toString();
    }

    public static String formatTimeMillis(long millis) {
        if(millis == 0) {
            return "";
        }
        return DateFormat.format("kk:mm", millis).toString();
    }



    /**
     * SimpleDateFormat.format(Object) accepts either a Date or a Number of epoch millis. It uses
     * the default locale and time zone.
     */
    public static String formatYear(Object time) {
        return new SimpleDateFormat("yyyy").format(time);
    }

}
