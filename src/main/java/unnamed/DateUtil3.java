package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Current date, its year and month, and date text in the default time zone. format gives
 * "yyyy-MM-dd HH:mm" and formatDate "yyyy-MM-dd"; parse accepts either, with or without seconds,
 * and a bare "yyyy-MM".
 */
public class DateUtil3 {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};

    public static Date getInstance() {
        return new Date();
    }

    public static Date now() {
        return new Date();
    }

    public static Date currentDate() {
        return new Date();
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The current month, 1 for January.
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * e.g. "2018-06-01 14:05"
     */
    public static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * e.g. "2018-06-01"
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * The date the text stands for, or null when it matches none of the accepted forms.
     */
    public static Date parse(String text) {
        if (StringUtil.isBlank(text)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            format.setLenient(false);
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    public static Date parseDate(String text) {
        return parse(text);
    }

    /**
     * Epoch milliseconds of the text, or 0 when it cannot be parsed.
     */
    public static long parseTime(String text) {
        Date date = parse(text);
        return date == null ? 0L : date.getTime();
    }
}
