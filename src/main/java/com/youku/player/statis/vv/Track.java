package com.youku.player.statis.vv;

import com.youku.player.ExtraParamsListener;
import com.youku.player.manager.AppContext;
import com.youku.player.utils.PackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Playback statistics state: the video, the host's extra params and a session id per playback.
 */
public class Track {

    /** The video of the last converted detail. */
    public static String vid;

    /** Set by YoukuVideoPlayer.setExtraParamsListener; statistics are sent only while it is set. */
    public static ExtraParamsListener mIGetExtraParams;

    private static String sSessionId = "";

    /**
     * A new session id for the playback that starts.
     */
    public static void startSession() {
        sSessionId = UUID.randomUUID().toString();
    }

    public static String getSessionId() {
        return sSessionId;
    }

    /**
     * The params that every hit carries: the package, app version and device id.
     */
    public static Map<String, String> getUtPublicParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(UTStatisUtil.KEY_GLOBAL_PACKAGE, AppContext.getContext().getPackageName());
        params.put(UTStatisUtil.KEY_GLOBAL_VER, PackageUtils.getAppVersionName());
        params.put(UTStatisUtil.KEY_GLOBAL_GUID, AppContext.getInstance().playParams.GUID);
        return params;
    }
}
