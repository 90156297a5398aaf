/*
 * Sends error messages to Android's Log.e under the given tag.
 */
package com.youku.pcdn;

import android.util.Log;

public class PCDNLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
