/*
 * Wraps one lazily opened private SharedPreferences file with typed load and save helpers. Each
 * save commits synchronously and returns commit()'s result. The file name is SP_NAME plus
 * custom_key, fixed at the first call that passes a non-null context, so setCustom must run before
 * that call. HardwarePreferences stores a hardware setting value and, optionally, the time it was
 * set.
 */
package com.youku.player.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferencesUtil {
    public static final String SP_NAME = "youku_player2.1.0.720";
    public static SharedPreferences sp;
    /**
     * Appended to SP_NAME. Changing it after sp exists has no effect, because sp is never
     * reopened.
     */
    public static String custom_key = "";

    public static void setCustom(String key) {
        custom_key = key;
    }

    /**
     * Synchronized so concurrent first calls open the file only once. A null context leaves sp
     * unset, so the first call must pass a non-null context before any load or save can use sp.
     */
    private static synchronized void ensureSharedPreferences(Context ctx) {
        if (null != ctx && null == sp)
            sp = ctx.getSharedPreferences(SP_NAME + custom_key, Context.MODE_PRIVATE);
    }

    public static boolean load(Context ctx, String key, boolean def) {
        ensureSharedPreferences(ctx);
        return sp.getBoolean(key, def);
    }

    public static int load(Context ctx, String key, int def) {
        ensureSharedPreferences(ctx);
        return sp.getInt(key, def);
    }

    public static long load(Context ctx, String key, long def) {
        ensureSharedPreferences(ctx);
        return sp.getLong(key, def);
    }

    public static String load(Context ctx, String key, String def) {
        ensureSharedPreferences(ctx);
        return sp.getString(key, def);
    }

    /**
     * commit() writes synchronously and returns false when the write fails; the other save
     * overloads and clear behave the same way.
     */
    public static boolean save(Context ctx, String key, boolean value) {
        ensureSharedPreferences(ctx);
        Editor e = sp.edit();
        e.putBoolean(key, value);
        return e.commit();
    }

    public static boolean save(Context ctx, String key, int value) {
        ensureSharedPreferences(ctx);
        Editor e = sp.edit();
        e.putInt(key, value);
        return e.commit();
    }

    public static boolean save(Context ctx, String key, long value) {
        ensureSharedPreferences(ctx);
        Editor e = sp.edit();
        e.putLong(key, value);
        return e.commit();
    }

    public static boolean save(Context ctx, String key, String value) {
        ensureSharedPreferences(ctx);
        Editor e = sp.edit();
        e.putString(key, value);
        return e.commit();
    }

    public static boolean clear(Context ctx) {
        ensureSharedPreferences(ctx);
        Editor e = sp.edit();
        e.clear();
        return e.commit();
    }

    // 硬件级别设置
    public static class HardwarePreferences {

        public static final String CURRENT_HARDWARE_SETTING = "current_hardware_setting";
        public static final String LAST_HARDWARESETTING_TIME = "hardware_setting_time";
        public static final String CURRENT_HARDWARE_GUIDE = "current_hardware_guide";

        /**
         * Returns -1 when no time has been saved.
         */
        public static long getHardwareSettingTime(Context c) {
            return load(c, LAST_HARDWARESETTING_TIME, -1L);
        }

        /**
         * Returns -2 when no setting is stored.
         */
        public static int getHardwareSetting(Context c) {
            return load(c, CURRENT_HARDWARE_SETTING, -2);
        }

        /**
         * The time is written in a second commit after the value, so the two can differ if only
         * the first write succeeds.
         */
        public static void setHardwareSettingValue(Context c, int value, boolean saveTime) {
            save(c, CURRENT_HARDWARE_SETTING, value);
            if(saveTime) {
                save(c, LAST_HARDWARESETTING_TIME, System.currentTimeMillis());
            }
        }

    }

}
