package unnamed;

import android.net.Uri;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers. Amounts, counts, areas and rates travel as longs in hundredths (cents for
 * money): 1250 stands for 12.50. The format methods turn such a long into text and the parse
 * methods turn typed text back into hundredths.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return isEmpty(text);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    // ---------------------------------------------------------------- hundredths -> text

    /**
     * Two decimals, e.g. 1250 gives "12.50" and 5 gives "0.05".
     */
    public static String formatMoney(long cents) {
        return BigDecimal.valueOf(cents, 2).toPlainString();
    }

    /**
     * Cents held as text, e.g. "1250" gives "12.50". Empty text gives "0.00"; text that is not a
     * number is returned unchanged.
     */
    public static String formatMoney(String cents) {
        if (isBlank(cents)) {
            return formatMoney(0L);
        }
        try {
            return new BigDecimal(cents.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return cents;
        }
    }

    public static String formatPrice(long cents) {
        return formatMoney(cents);
    }

    public static String formatPriceText(String cents) {
        return formatMoney(cents);
    }

    public static String formatDecimal(long cents) {
        return formatMoney(cents);
    }

    /**
     * Without trailing zeros, e.g. 1250 gives "12.5", 200 gives "2" and 1234 gives "12.34". Used
     * for amounts, counts, areas and rates, and as the starting text of input fields.
     */
    public static String formatAmount(long hundredths) {
        if (hundredths == 0) {
            return "0";
        }
        return BigDecimal.valueOf(hundredths, 2).stripTrailingZeros().toPlainString();
    }

    /**
     * Same as formatAmount(long) for a value in hundredths held in a double.
     */
    public static String formatAmount(double hundredths) {
        if (hundredths == 0) {
            return "0";
        }
        return BigDecimal.valueOf(hundredths).movePointLeft(2).setScale(2, RoundingMode.HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    public static String formatCount(long hundredths) {
        return formatAmount(hundredths);
    }

    public static String formatLong(long hundredths) {
        return formatAmount(hundredths);
    }

    public static String toPlainAmount(long hundredths) {
        return formatAmount(hundredths);
    }

    public static String centToAmountText(long cents) {
        return formatAmount(cents);
    }

    /**
     * The raw value in decimal, without any scaling: 600 gives "600".
     */
    public static String formatNumber(long value) {
        return String.valueOf(value);
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    public static String toText(Long value) {
        return String.valueOf(value);
    }

    // ---------------------------------------------------------------- text -> hundredths

    /**
     * Decimal text to hundredths, e.g. "12.5" gives 1250 and "2" gives 200. Digits past the second
     * decimal are dropped. Throws NumberFormatException for text that is not a number.
     */
    public static long parseLong(String text) {
        return new BigDecimal(text.trim()).movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
    }

    /**
     * Like parseLong, but empty or non-numeric text gives 0.
     */
    public static long toLong(String text) {
        if (isBlank(text)) {
            return 0L;
        }
        try {
            return parseLong(text);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parseAmount(String text) {
        return toLong(text);
    }

    public static long parseAmountToCent(String yuan) {
        return toLong(yuan);
    }

    public static long yuanToCents(String yuan) {
        return toLong(yuan);
    }

    public static long yuanToFen(String yuan) {
        return toLong(yuan);
    }

    /**
     * A whole number to hundredths, e.g. 10 gives 1000.
     */
    public static long convertAmount(long value) {
        return value * 100;
    }

    // ---------------------------------------------------------------- lists

    /**
     * Splits on the literal separator. Pieces are trimmed and empty pieces dropped, so null or
     * empty text gives an empty list.
     */
    public static List<String> split(String text, String separator) {
        List<String> list = new ArrayList<>();
        if (isEmpty(text)) {
            return list;
        }
        for (String part : text.split(Pattern.quote(separator))) {
            String piece = part.trim();
            if (piece.length() > 0) {
                list.add(piece);
            }
        }
        return list;
    }

    /**
     * Joins the entries with the separator; null entries are skipped and a null list gives "".
     */
    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list == null) {
            return "";
        }
        for (String s : list) {
            if (s == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(s);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- map links

    /**
     * Marker in the AMap app at lat/lng with the given name.
     */
    public static String buildAmapUrl(String lat, String lng, String name) {
        return "androidamap://viewMap?sourceApplication=merchant&poiname=" + Uri.encode(name)
                + "&lat=" + lat + "&lon=" + lng + "&dev=0";
    }

    /**
     * Map search for the text in any map app.
     */
    public static String buildFallbackUrl(String keyword) {
        return "geo:0,0?q=" + Uri.encode(keyword == null ? "" : keyword);
    }

    /**
     * Marker on the AMap web page at lat/lng with the given name.
     */
    public static String buildWebMapUrl(String lat, String lng, String name) {
        return "https://uri.amap.com/marker?position=" + lng + "," + lat + "&name=" + Uri.encode(name);
    }

    /**
     * Search on the AMap web page for the text.
     */
    public static String buildWebFallbackUrl(String keyword) {
        return "https://uri.amap.com/search?keyword=" + Uri.encode(keyword == null ? "" : keyword);
    }
}
