/*
 * Static helpers that keep per-key counters and flags in one SharedPreferences file opened in
 * multi-process mode, writing synchronously with commit. Missing counters read as -1 and missing
 * flags as false. With a null context, each method writes nothing or returns its default.
 */
package com.ralderia.merchant.android.home;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public class ManageInfo implements Serializable {
    /**
     * The key is caller-chosen; findCount reads it back.
     */
    public static void saveNewCount(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences("_my_manage_info_", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    /**
     * Removes any key, counter or flag alike, so the next read returns its default.
     */
    public static void clearToken(Context context, String key) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences("_my_manage_info_", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.commit();
    }

    public static int findCount(Context context, String key) {
        // -1 signals both a null context and an absent key.
        if (context == null) return -1;
        SharedPreferences preferences = context.getSharedPreferences("_my_manage_info_", Context.MODE_MULTI_PROCESS);
        return preferences.getInt(key,-1);
    }

    /**
     * Resets seven fixed counter keys to -1, which findCount returns exactly as for absent keys.
     */
    public static void saveAll(Context context) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences("_my_manage_info_", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("_goods_count",-1);
        edit.putInt("_assemble_count",-1);
        edit.putInt("_meal_count",-1);
        edit.putInt("_comment_count",-1);
        edit.putInt("_activity_count",-1);
        edit.putInt("_caiwu_count",-1);
        edit.putInt("_follow_count",-1);
        edit.commit();
    }

    /**
     * Shares the file with the counters, so keys must not overlap.
     */
    public static void saveVoice(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences preferences = context.getSharedPreferences("_my_manage_info_", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public static boolean findVoice(Context context, String key) {
        if (context == null) return false;
        SharedPreferences preferences = context.getSharedPreferences("_my_manage_info_", Context.MODE_MULTI_PROCESS);
        return preferences.getBoolean(key,false);
    }
}
