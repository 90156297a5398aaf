/*
 * Sends playback analytics hits through the UT tracker. Of the playback hooks, only playPause does
 * any work; the others have empty bodies, and canDataStatis always returns true. playPause reads
 * the vid and session from Track's static state, copies Track's public params into a new map, and
 * sends a custom pause hit only when the release switch is on.
 */
package com.youku.player.statis.data;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;
import com.youku.player.base.logger.LG;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.statis.vv.Track;
import com.youku.player.statis.vv.UTStatisUtil;

import java.util.HashMap;
import java.util.Map;

public class TrackYoukuStatis {
    
    private static final String TAG = "TrackYoukuStatis";
    /**
     * Appended to the error log when Track has no extra-params provider set.
     */
    private static final String STATISDATA_IS_NULL = "Please implement the interface 'IGetStatisData' first！";
    
    /**
     * 是否可以进行数据统计
     */
    public static boolean canDataStatis() {
        return true;
    }
    
    /**
     * 请求播放
     */
    public static void playRequest() {
    }
    
    
    /**
     * 开始播放
     */
    public static void playStart(String playcode, String qualityFormat, String startTime) {
    }

    public static void playContinue(String playcode) {
    }
    
    /**
     * 播放心跳
     */
    public static void playHeart(long currentPostion) {
    }
    
    /**
     * 播放暂停
     */
    public static void playPause() {
        try {
            // The provider must be set on Track before a pause can be reported; without it the
            // call only logs.
            if (Track.mIGetExtraParams == null) {
                LG.e(TAG, "playPause" + STATISDATA_IS_NULL);
            } else {
                String vid = Track.mIGetExtraParams.getVid();
                LG.d(TAG, "playPause , vid=" + vid);
                
                // putAll copies the entries, so this hit's property map is separate from the map
                // Track returns.
                Map<String, String> params = new HashMap<>();
                params.putAll(Track.getUtPublicParams());
                
                // The vid and the session id fill the argument slots that follow the pause event
                // id, 12011.
                UTHitBuilders.UTHitBuilder hitBuilder = new UTOriginalCustomHitBuilder(null, UTStatisUtil.EVENT_ID_PAUSE_ACTION, vid, Track.getSessionId(), null, null);
                hitBuilder.setProperties(params);
                LG.d(TAG, "playPause params : " + params);
                // The hit is always built, but it is sent only when this switch is on.
                if (ReleaseConfig.PLAYER_SDK_ALI_UA_SWITCH) {
                    UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
                }
            }
        } catch (Exception e) {
            // A failure from the provider or the tracker is printed and never reaches the caller.
            e.printStackTrace();
        }
    }
    
    /**
     * 播放结束
     */
    public static void playEnd() {
    }
    
    
}
