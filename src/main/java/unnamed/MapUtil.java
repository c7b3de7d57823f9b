package unnamed;

import com.android.base.map.IMapUtil;

/**
 * Holds the map SDK wrapper, created by class name so the app does not link to the SDK directly.
 */
public class MapUtil {

    private static final MapUtil INSTANCE = new MapUtil();

    private static IMapUtil mapUtil;

    public static MapUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The wrapper made by initMapUtil, or null when none could be made.
     */
    public static IMapUtil getMapUtil() {
        return mapUtil;
    }

    public static void initMapUtil(String className) {
        try {
            mapUtil = (IMapUtil) Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the callback to the map wrapper, which reports locations to it. Does nothing without a
     * wrapper.
     */
    public void addCallback(MapCallback callback) {
        if (mapUtil != null) {
            mapUtil.setMapCallback(callback);
        }
    }
}
