package com.youku.player.base.logger;

import android.util.Log;

/**
 * Player log: d and dd write debug lines, e errors and w warnings, all through android.util.Log.
 */
public class LG {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Writes the debug line only when show is true.
     */
    public static void dd(String tag, boolean show, String msg) {
        if (show) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
