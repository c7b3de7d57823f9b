package com.android.base.user;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's token and id, and the id the push service is bound to, kept in
 * SharedPreferences so they survive restarts.
 */
public class UserInfo {
    private static final String PREFS_NAME = "user_info";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PUSH_ID = "push_id";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Replaces the stored token and user id with the ones of a new login.
     */
    public static void saveNewToken(Context context, String token, String userId) {
        prefs(context).edit().putString(KEY_TOKEN, token).putString(KEY_USER_ID, userId).apply();
    }

    /**
     * @return the stored token, or null when nobody is signed in
     */
    public static String findToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    /**
     * @return the stored user id, or null when nobody is signed in
     */
    public static String findUserId(Context context) {
        return prefs(context).getString(KEY_USER_ID, null);
    }

    /**
     * Signs out: removes the token and the user id.
     */
    public static void clearToken(Context context) {
        prefs(context).edit().remove(KEY_TOKEN).remove(KEY_USER_ID).apply();
    }

    public static void savePushId(Context context, String pushId) {
        prefs(context).edit().putString(KEY_PUSH_ID, pushId).apply();
    }

    /**
     * @return the id the push service was last bound to, or null
     */
    public static String findPushId(Context context) {
        return prefs(context).getString(KEY_PUSH_ID, null);
    }

    public static void clearPushId(Context context) {
        prefs(context).edit().remove(KEY_PUSH_ID).apply();
    }
}
