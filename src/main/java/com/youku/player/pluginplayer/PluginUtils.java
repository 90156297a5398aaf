/*
 * Offers static helpers for the plugin player: a logger that only logs in debug mode, a build-time
 * string loaded lazily from an asset on a background thread, and lenient readers that take a key
 * from an untyped parameter map and turn Integer, Long, Float, Double, String or Boolean values
 * into a boolean, int or String. getAPKBuildTime and getAPKBuildTimeThread share the static
 * sBuild_time: the first starts the second and returns the cached value once it is non-empty. The
 * map readers return a default when the map is null, the key is absent or the value has another
 * type, and pass strings on to getIntFormStr or getBooleanFormStr.
 */
package com.youku.player.pluginplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class PluginUtils {
    /**
     * Read by d on every call, so switching it at runtime turns verbose logging on or off at once.
     */
    public static boolean isDebugMode = false;
    public static final String PLAYER_PLUGIN_APK_VERSION = "1.0.0";
    public static final String TAG = "PluginUtils_";

    public static void d(String className, String message) {
        if (isDebugMode) {
            // The tag joins the prefix and the caller's name, e.g. className "Foo" logs under
            // "PluginUtils_Foo".
            Log.v(TAG + className, message);
        }
    }

    /**
     * An empty value means "not loaded yet", so getAPKBuildTime starts a new loader thread on each
     * call until this becomes non-empty.
     */
    public static String sBuild_time = "";

    public static String getAPKBuildTime(final Context context){
        if(!TextUtils.isEmpty(sBuild_time)){
            return sBuild_time;
        }
        // Load the build time in the background; callers get "default" until it is read
        new Thread(new Runnable() {
            public void run() {
                getAPKBuildTimeThread(context);
            }
        }).start();

        return "default";
    }

    public static void getAPKBuildTimeThread(final Context context){
        byte[] buffer = new byte[0];
        try {
            // The array is sized from available() and filled by a single read of the
            // "apk_build_info" asset.
            InputStream is = context.getResources().getAssets().open("apk_build_info");
            int length = is.available();
            buffer = new byte[length];
            is.read(buffer);
            is.close();
        } catch (IOException e) {
            // On failure the buffer stays zero-length, so sBuild_time is set to "" and the next
            // getAPKBuildTime call tries again.
            e.printStackTrace();
        }
        try {
            sBuild_time = new String(buffer, "UTF-8");
            Log.v(TAG, "apk_build_time : "+sBuild_time);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public static boolean getBoolean(String key, Map<Object, Object> parameters, boolean defaultValue) {
        if (parameters != null) {
            try {
                Object obj = parameters.get(key);
                if (obj instanceof Integer) {
                    // Numbers count as true only when their int value is 1, so 2 or 0 give false.
                    return (Integer) obj == 1;
                } else if (obj instanceof String) {
                    return getBooleanFormStr((String) obj);
                } else if (obj instanceof Double) {
                    double value = (Double) obj;
                    // The cast truncates toward zero, so 1.9 gives true and 0.9 gives false; for
                    // Long the narrowing keeps the low 32 bits.
                    return (int) value == 1;
                } else if (obj instanceof Float) {
                    float value = (Float) obj;
                    return (int) value == 1;
                } else if (obj instanceof Long) {
                    long value = (Long) obj;
                    return (int) value == 1;
                } else if (obj instanceof Boolean) {
                    return (Boolean) obj;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Also returned for a missing key or a value of any type not tested above.
        return defaultValue;
    }

    public static int getInt(String key, Map<Object, Object> parameters, int defaultValue) {
        if (parameters != null) {
            try {
                Object obj = parameters.get(key);
                if (obj instanceof Integer) {
                    return (Integer) obj;
                } else if (obj instanceof String) {
                    // An unparsable string yields 0 from getIntFormStr, not defaultValue.
                    return getIntFormStr((String) obj);
                } else if (obj instanceof Double) {
                    double value = (Double) obj;
                    // Truncates toward zero, e.g. -2.7 becomes -2.
                    return (int) value;
                } else if (obj instanceof Float) {
                    float value = (Float) obj;
                    return (int) value;
                } else if (obj instanceof Long) {
                    long value = (Long) obj;
                    return (int) value;
                } else if (obj instanceof Boolean) {
                    return (Boolean) obj ? 1 : 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String getString(String key, Map<Object, Object> parameters) {
        if (parameters != null) {
            try {
                Object obj = parameters.get(key);
                if (obj instanceof Integer) {
                    int value = (Integer) obj;
                    return value + "";
                } else if (obj instanceof String) {
                    return (String) obj;
                } else if (obj instanceof Double) {
                    double value = (Double) obj;
                    // Uses Java's default formatting, e.g. 3.0 stays "3.0", not "3".
                    return value + "";
                } else if (obj instanceof Float) {
                    float value = (Float) obj;
                    return value + "";
                } else if (obj instanceof Long) {
                    long value = (Long) obj;
                    return value + "";
                } else if (obj instanceof Boolean) {
                    boolean value = (Boolean) obj;
                    return String.valueOf(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static int getIntFormStr(String value) {
        int val = 0;
        if (!TextUtils.isEmpty(value)) {
            try {
                val = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // A non-numeric or out-of-range string such as "12a" maps to 0, the same result as
                // an empty one.
                return 0;
            }
        }
        return val;
    }

    public static boolean getBooleanFormStr(String value) {
        boolean val = false;
        if (!TextUtils.isEmpty(value)) {
            try {
                // Case-insensitive: "TRUE" gives true, and every other text, such as "1" or "yes",
                // gives false.
                val = Boolean.parseBoolean(value);
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return val;
    }
}
