/*
 * Holds the app-wide statistics utility, created by reflection from a class name; on failure the
 * previous value, initially null, stays.
 */
package unnamed;

import com.android.base.stat.IStatUtil;

public class StatManager {

    static IStatUtil statUtil;

    public static IStatUtil getStatUtil() {
        return statUtil;
    }

    public static void initStatUtil(String className) {
        try {
            statUtil = (IStatUtil) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
