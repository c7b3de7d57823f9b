package unnamed;

/**
 * 100 × 365 × 86,400,000 ms = 3,153,600,000,000; leap days are ignored.
 */
public class TimeConstants {

    /**
     * 100 years of 365 days, in milliseconds
     * */
  public static long hundredYearsMillis = 3153600000000L;

}
