package com.youku.player.pluginplayer;

/**
 * Automatically generated file.
 */
final public class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.youku.player.pluginplayer";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cp_youku_xl";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
