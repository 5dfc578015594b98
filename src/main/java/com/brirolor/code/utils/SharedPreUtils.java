/*
 * Stores and reads strings, booleans, ints and longs as key-value pairs in the app's default
 * SharedPreferences, opened once through the application context held by AppGlobal. Every setter
 * and remover goes through edit() and apply(), so the change is visible in memory at once and
 * written to disk in the background. Getters return the given default, or a fixed one, when a key
 * is absent.
 */
package com.brirolor.code.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brirolor.code.app.AppGlobal;

/**
 * sharePreference
 */
public class SharedPreUtils {

    /**
     * Resolved once when the class is first used, so the application context from AppGlobal has to
     * be available before any method here is called.
     */
    private static final SharedPreferences PREFERENCES = PreferenceManager.getDefaultSharedPreferences(AppGlobal.getApplicationContext());

    private static SharedPreferences getAppPreference() {
        return PREFERENCES;
    }

    protected SharedPreUtils() {
    }

    /**
     * 存储字符串
     */
    public static void saveParams(String name, String value) {
        getAppPreference().edit().putString(name, value).apply();
    }

    /**
     * 删除一个键值对
     */
    public static void removeParams(String name) {
        getAppPreference().edit().remove(name).apply();
    }

    /**
     * 根据name读取字符串，如果不存在的话，返回空字符串
     */
    public static String getParams(String name) {
        // Returns "" for a missing key, unlike getString(name), which returns null.
        return getAppPreference().getString(name, "");
    }

    /**
     * 根据name读取字符串，如果不存在的话，返回默认值
     */
    public static String getParams(String name, String defValue) {
        return getAppPreference().getString(name, defValue);
    }

    /**
     * 设置boolean
     */
    public static void setBoolean(String key, boolean value) {
        getAppPreference().edit().putBoolean(key, value).apply();
    }

    /**
     * 获取boolean
     */
    public static boolean getBoolean(String name) {
        return getAppPreference().getBoolean(name, false);
    }

    /**
     * 获取boolean
     */
    public static boolean getBoolean(String name, boolean defValue) {
        return getAppPreference().getBoolean(name, defValue);
    }

    /**
     * 获取string不设置默认值
     */
    public static String getString(String name) {
        return getAppPreference().getString(name, null);
    }

    /**
     * 读取string
     */
    public static String getString(String key, String defValue) {
        return getAppPreference().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        // If the key holds a value of another type, such as a string saved by setString,
        // SharedPreferences throws ClassCastException instead of returning defValue.
        return getAppPreference().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getAppPreference().getLong(key, defValue);
    }

    public static void setString(String key, String value) {
        getAppPreference().edit().putString(key, value).apply();
    }

    public static void setInt(String key, int value) {
        getAppPreference().edit().putInt(key, value).apply();
    }

    public static void setLong(String key, long value) {
        getAppPreference().edit().putLong(key, value).apply();
    }
}
