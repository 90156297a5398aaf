/*
 * Static getters and setters that read and write single player preferences through
 * PreferencesUtil, one key per value. When nothing is saved, each getter returns its own default:
 * an empty string for text values, true for the two stream-type switches and 2 for the preferred
 * definition.
 */
package com.youku.player.setting;

import android.content.Context;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.manager.AppContext;

/**
 * Player settings kept in PreferencesUtil's file.
 */
public class PlayerSettings {

    /**
     * These are the stored key names. Renaming one makes values saved under the old name
     * unreadable, and its getter then returns the default.
     */
    private static final String KEY_PLAYER_UA = "player_ua";
    private static final String KEY_P2P_SWITCH = "player_p2p_switch";
    private static final String KEY_PLAY_TYPE_FLV = "play_type_flv";
    private static final String KEY_PLAY_TYPE_M3U8 = "play_type_m3u8";
    private static final String KEY_SDK_BUILD_TIME = "player_sdk_build_time";
    private static final String KEY_PREFER_DEFINITION = "prefer_definition";
    private static final String KEY_USER_COOKIE = "user_cookie";
    private static final String KEY_GUID = "guid";

    /** The saved device config, "<json>_currentSystemTimeSplit_<millis>", or "". */
    public static String getPlayerUA(Context context) {
        return PreferencesUtil.load(context, KEY_PLAYER_UA, "");
    }

    public static void setPlayerUA(Context context, String ua) {
        PreferencesUtil.save(context, KEY_PLAYER_UA, ua);
    }

    /** The saved P2P switch, "1|0_currentSystemTimeSplit_<millis>", or "". */
    public static String getPlayP2PSwitch(Context context) {
        return PreferencesUtil.load(context, KEY_P2P_SWITCH, "");
    }

    public static void setPlayP2PSwitch(Context context, String value) {
        PreferencesUtil.save(context, KEY_P2P_SWITCH, value);
    }

    /** Test-domain switches for building ykp2p and m3u8 streams; both on by default. */
    public static boolean getPlayTypeFLV(Context context) {
        // This class has only getters for the two switches, so they read true until a value is
        // saved under their keys.
        return PreferencesUtil.load(context, KEY_PLAY_TYPE_FLV, true);
    }

    public static boolean getPlayTypeM3U8(Context context) {
        return PreferencesUtil.load(context, KEY_PLAY_TYPE_M3U8, true);
    }

    public static String getPlayerSDKBuildTime(Context context) {
        return PreferencesUtil.load(context, KEY_SDK_BUILD_TIME, "");
    }

    public static void setPlayerSDKBuildTime(Context context, String time) {
        PreferencesUtil.save(context, KEY_SDK_BUILD_TIME, time);
    }

    /** The preferred definition, 2 until one is set. */
    public static int getPreferDefinition() {
        // Uses the application context from AppContext instead of a parameter, so callers need no
        // Context of their own.
        return PreferencesUtil.load(AppContext.getContext(), KEY_PREFER_DEFINITION, 2);
    }

    public static void setPreferDefinition(int definition) {
        PreferencesUtil.save(AppContext.getContext(), KEY_PREFER_DEFINITION, definition);
    }

    public static String getUserCookie(Context context) {
        // An empty string means no cookie has been saved; VodPlayItem logs whether one is set
        // before its video-detail request.
        return PreferencesUtil.load(context, KEY_USER_COOKIE, "");
    }

    public static void setUserCookie(Context context, String cookie) {
        PreferencesUtil.save(context, KEY_USER_COOKIE, cookie);
    }

    public static String getGUID(Context context) {
        // Returns an empty string until setGUID saves a value.
        return PreferencesUtil.load(context, KEY_GUID, "");
    }

    public static void setGUID(Context context, String guid) {
        PreferencesUtil.save(context, KEY_GUID, guid);
    }
}
