// Stands in for the OkGo HTTP library (not served by any registry): cookies kept in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps every cookie, in memory and in SharedPreferences (one entry per cookie, stored in its
 * Set-Cookie form), so the cookies outlive the process. Expired cookies are dropped.
 */
public class SPCookieStore {

    private static final String PREFS_NAME = "http_cookie_store";

    private final SharedPreferences prefs;
    /** name|domain|path -> cookie. */
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            Cookie cookie = decode(e.getKey(), String.valueOf(e.getValue()));
            if (cookie != null) {
                cookies.put(e.getKey(), cookie);
            }
        }
    }

    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        for (Cookie cookie : newCookies) {
            String key = key(cookie);
            if (isExpired(cookie)) {
                // A server deletes a cookie by sending it already expired.
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, cookie.toString());
            }
        }
        editor.apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        SharedPreferences.Editor editor = null;
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Cookie> e = it.next();
            if (isExpired(e.getValue())) {
                it.remove();
                if (editor == null) {
                    editor = prefs.edit();
                }
                editor.remove(e.getKey());
            } else if (e.getValue().matches(url)) {
                result.add(e.getValue());
            }
        }
        if (editor != null) {
            editor.apply();
        }
        return result;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
    }

    private static boolean isExpired(Cookie cookie) {
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    /** Parses a stored Set-Cookie line against a URL of the cookie's own domain and path. */
    private static Cookie decode(String key, String setCookie) {
        String[] parts = key.split("\\|", 3);
        if (parts.length != 3) {
            return null;
        }
        HttpUrl url = HttpUrl.parse("https://" + parts[1] + parts[2]);
        if (url == null) {
            return null;
        }
        Cookie cookie = Cookie.parse(url, setCookie);
        return cookie != null && key.equals(key(cookie)) ? cookie : null;
    }
}
