/*
 * Converts between cents and yuan, and rounds to two decimals, using BigDecimal; zero or negative
 * input returns zero in all three methods.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * 金额处理方法类
 *
 */
public class MoneyUtil {
    private static final BigDecimal HUNDRED = new BigDecimal(100);

    /**
     * 分转化成元
     *
     * @param money 分
     * @return 转化之后的金额
     */
    public static double centsToYuan(long money) {
        if (money <= 0) {
            return 0.0;
        }
        try {
            // Dividing by 100 always terminates, so divide needs no rounding mode; e.g. 12345
            // becomes 123.45.
            BigDecimal yuan = new BigDecimal(money).divide(HUNDRED);
            yuan.setScale(2, BigDecimal.ROUND_HALF_UP);
            return yuan.doubleValue();
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * 元转化成分
     *
     * @param money 元
     * @return 转化之后的金额
     */
    public static long yuanToCents(double money) {
        if (money <= 0) {
            return 0l;
        }
        // valueOf goes through the double's shortest decimal text, so 19.99 gives 1999 exactly;
        // longValue drops any fraction, so 1.005 gives 100.
        return BigDecimal.valueOf(money).multiply(HUNDRED).longValue();
    }
    
    /**
     * 四舍五入保留两位小数
     */
    public static double roundToCents(double value1){
    	
    	if (value1 <= 0) return 0.0;
    	try{
    		BigDecimal value2 = BigDecimal.valueOf(value1);
    		// HALF_UP applies to the decimal text, so 2.345 gives 2.35; NaN passes the check
    		// above, makes valueOf throw and returns 0.0.
    		return value2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    	}catch(Exception e){
    		return 0.0;
    	}
    }
}
