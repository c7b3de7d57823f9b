/*
 * Formats and parses dates with SimpleDateFormat patterns, converting between Date, epoch
 * milliseconds and strings. normalizeTime and roundTripDate format a millisecond value and parse
 * it back, which drops any field the pattern lacks. parseToMillis and normalizeTime turn failures
 * into 0 or an empty string, while parseDate and roundTripDate throw ParseException. Every method
 * builds its own SimpleDateFormat, so no formatter instance is shared between calls or threads,
 * and all of them use the default time zone and locale.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理工具类
 */
public class DateUtil2 {
    /**
     * 把date转为string
     * @param date
     * @param pattern
     * @return
     */
    public  static  String formatDate(Date date, String pattern) {
        // A null date gives an empty string instead of reaching the formatter.
        String d = "";
        if (date == null) {
            return d;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        d = format.format(date);
        return d;
    }
    /**
     * 把时间戳转化为指定的格式的string
     * @param millisecond
     * @param pattern
     * @return
     */
    public static String formatMillis(long millisecond, String pattern) {
        Date date = new Date(millisecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }
    /**
     * 返回{年/月}格式
     *
     * @return
     */
    public static String currentYearMonth(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM");
        return format.format(new Date(System.currentTimeMillis()));
    }
    /**
     * 把日期的毫秒转为指定的格式的时间字符串
     * @param millisecond 需要是毫秒的
     * @param pattern
     * @return
     */
    public static  String normalizeTime(long millisecond, String pattern) {
        try {
            // Any ParseException or runtime error from the round trip or the formatting becomes an
            // empty string.
            Date date =roundTripDate(millisecond, pattern);
            return formatDate(date, pattern);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把指定格式的时间字符串转为Date类型
     * @param dateStr
     * @param pattern
     * @return
     */
    public static Date parseDate(String dateStr, String pattern) throws ParseException {
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        date = format.parse(dateStr);
        return date;
    }

    /**
     * 先按pattern格式化再解析回Date，去掉pattern中没有的时间部分（如时分秒）
     * @param millisecond 毫秒
     * @param pattern
     * @return
     * @throws ParseException
     */
    public static Date roundTripDate(long millisecond,String pattern) throws ParseException {
        // Example: with pattern "yyyy-MM-dd" the string keeps only year, month and day, so the
        // parsed Date is local midnight of that day and the hours, minutes and seconds are lost.
        Date datetime=new Date(millisecond);
        String time=formatDate(datetime, pattern);
        return parseDate(time, pattern);
    }
    /**
     * 把指定格式的时间字符串转为时间戳
     * @param str
     * @param pattern
     * @return
     */
    public static long parseToMillis(String str,String pattern){
        try {
            // A parse failure and a null date both give 0, the same value as the epoch itself, so
            // the result alone cannot tell them apart.
            Date date=parseDate(str, pattern);
            if(date==null){
                return 0;
            }
            return toMillis(date);
        } catch (Exception e) {
        }
        return 0;
    }

    public static long toMillis(Date date) {
        return date.getTime();
    }

    /**
     * 返回星期几:日、一..六
     * @param string
     * @return
     */
    public static String weekdayOf(String string) {
        String Week = "";
        //将日期格式字符串转换为日期格式 String --> Date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(string);
            //初始化日历工具类
            Calendar c = Calendar.getInstance();
            String[] weeks = new String[]{"日", "一", "二", "三", "四", "五",
                    "六"};//创建星期数组，通过Calendar的get方法获取当前日期为周几，返回值为int型。
            try {
                c.setTime(date);//设置当前日期
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one
            // gives indices 0 to 6 into weeks, with Sunday at 0 mapping to 日.
            int dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;//获取星期的数字,从0开始
            //小于0时按星期天处理
            if (dayForWeek < 0) {
                dayForWeek = 0;
            }
            Week = weeks[dayForWeek];
        } catch (ParseException e) {
            // An unparsable string is only logged, and the method returns the still empty Week.
            e.printStackTrace();
        }
        return Week;
    }
}
