package com.youku.player.pluginplayer;

public final class R {
    public static final class attr {
    }
    public static final class string {
        public static final int app_name = 0x7f020000;
    }
}
