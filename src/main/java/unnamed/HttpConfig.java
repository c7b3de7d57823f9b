/*
 * Sets up the app-wide OkGo HTTP client and the common headers it sends with every request. init
 * runs at startup with an Application that must be a BaseApp. It builds an OkHttp client with
 * 60-second timeouts and a SharedPreferences-backed cookie jar, adds body logging in every mode
 * except RELEASE, and registers device, version and channel headers. putHeader, setAuthHeaders and
 * clearAuthHeaders later edit that same shared header set, so login and logout change what every
 * following request carries.
 */
package unnamed;

import android.app.Application;

import com.android.base.AppMode;
import com.android.base.BaseApp;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class HttpConfig {
	
	/**
	 * Edits OkGo's existing common header object in place; only when none exists yet is a new set
	 * created and registered.
	 */
	public static void putHeader(String key, String value) {
		HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
		if (headers == null) {
			headers = new HttpHeaders();
			headers.put(key, value);
			OkGo.getInstance().addCommonHeaders(headers);
		} else {
			headers.put(key, value);
		}
	}

	public static void setAuthHeaders(String token, String userId) {
		// The token goes out under both the Authorization and token names, so clearAuthHeaders
		// must remove all three keys.
		putHeader("Authorization", token);
		putHeader("token", token);
		putHeader("userId", userId);
	}

	public static void clearAuthHeaders() {
		HttpHeaders headers = OkGo.getInstance().getCommonHeaders();
		// Does nothing until init or putHeader has registered common headers.
		if (headers != null) {
			headers.remove("token");
			headers.remove("userId");
			headers.remove("Authorization");
		}
	}
	
	
	public static void init(Application application, boolean isMerchantApp) {
		
		// The cast throws ClassCastException when the Application is not a BaseApp.
		AppMode appMode = ((BaseApp) application).apiConfig.appMode;

		OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();

		configureClient(okBuilder, application);

		HttpHeaders headers = new HttpHeaders();
		// 初始化一些公用的 head 信息

		putDeviceHeaders(headers, application, appMode, isMerchantApp);

		if (appMode != AppMode.RELEASE) {
			setLogging(okBuilder, appMode);
		}

		// Failures while configuring OkGo are only printed, so init returns normally even if the
		// client was not installed.
		try {
			OkGo.getInstance()
					.setOkHttpClient(okBuilder.build()).init(application)
					.setCacheMode(CacheMode.NO_CACHE)
					.setCacheTime(-1L)
					.setRetryCount(3)
					.addCommonHeaders(headers);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void putDeviceHeaders(HttpHeaders headers, Application application, AppMode appMode,
			boolean isMerchantApp) {
		headers.put("", "1");
		if (isMerchantApp) {
			headers.put("ym-merchant", "0");// 0: 商家端
		}
		headers.put("ym-app-model", appMode.getServerModel());
		headers.put("ym-app-model", appMode.getServerModel());
		headers.put("ym-app-version", String.valueOf(AppInfoUtil.getVersionCode(application)));// app版本号

		headers.put("ym-os-version", String.valueOf(android.os.Build.VERSION.SDK_INT));// 系统版本号

		headers.put("ym-dev-model", android.os.Build.MODEL); // 手机型号
		headers.put("ym-dev-name", android.os.Build.MANUFACTURER);// 手机厂商

		headers.put("ym-dev-uid", DeviceIdUtil.getDeviceId(application));// 设备唯一标识

		// A build without a CHANNEL meta value stops init with a RuntimeException, because this
		// throw sits outside the try around the OkGo setup.
		String channel = AppInfoUtil.getMetaValue(application, "CHANNEL");
		if (StringUtil.isEmpty(channel)) {
			throw new RuntimeException(" your version have no channel , pls check !");
		}
		headers.put("ym-from", channel);

		BaseApp baseApp = (BaseApp) application;
		ApiConfig apiConfig = baseApp.apiConfig;
		int[] wh = ApiConfig.getDeviceSize();
		headers.put("ym-dev-width", String.valueOf(wh[0]));// 手机屏幕宽度,单位像素
		headers.put("ym-dev-height", String.valueOf(wh[1]));// 手机屏幕高度,单位像素
		headers.put("ym-dev-dpi", String.valueOf(apiConfig.getDpi()));
		// Width over height rounded to two decimals. For a 1080 x 2340 screen: 0.4615, times 100
		// is 46.15, rounded to 46, divided by 100 gives 0.46.
		headers.put("ym-dev-w-h-ratio", String.valueOf((Math.round((wh[0] / (float) wh[1]) * 100) / 100f)));// 宽高比例
	}

	private static void configureClient(OkHttpClient.Builder okBuilder, Application application) {
		setTimeouts(okBuilder);

		setCookieJar(okBuilder, application);
	}

	private static void setCookieJar(OkHttpClient.Builder okBuilder, Application application) {
		okBuilder.cookieJar(new CookieJarImpl(new SPCookieStore(application)));
	}

	private static void setLogging(OkHttpClient.Builder okBuilder, AppMode appMode) {
		HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor("HttpLog");
		interceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
		interceptor.setColorLevel(Level.ALL);
		okBuilder.addInterceptor(interceptor);
	}

	private static void setTimeouts(OkHttpClient.Builder okBuilder) {
		okBuilder.readTimeout(60000L, TimeUnit.MILLISECONDS); // read
		okBuilder.writeTimeout(60000L, TimeUnit.MILLISECONDS); // write
		okBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS); // connect
	}
}
