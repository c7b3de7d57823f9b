/*
 * Holds the app-wide push callback and a push utility created by reflection from a class name. If
 * creation fails, the error is printed and the previous utility, initially null, stays.
 */
package unnamed;

import com.android.base.push.IPushUtil;

public class PushManager2 {

	private static IPushUtil pushUtil;

	private static PushCallback listener;

	public static void setListener(PushCallback listener) {
		PushManager2.listener = listener;
	}

	public static IPushUtil getPushUtil() {
		return pushUtil;
	}

	public static PushCallback getListener() {
		return listener;
	}

	public static void initPushUtil(String className) {
		try {
			pushUtil = (IPushUtil) Class.forName(className).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
