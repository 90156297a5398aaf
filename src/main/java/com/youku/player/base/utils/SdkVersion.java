/*
 * Tells whether the running Android is at least API level 9.
 */
package com.youku.player.base.utils;

import android.os.Build;

public class SdkVersion {

    /** Android 2.3 (API 9) or later. */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }
}
