/*
 * Wraps a YoukuVideoPlayer behind the IYkMediaPlayer interface so callers can drive it like a
 * generic media player. The constructor builds and wires the wrapped player once. After that,
 * almost every method forwards to it, and does nothing or returns 0, false or null whenever the
 * reference is null. setDataSource is the entry point for a new video: it reads optional settings
 * from a loosely typed map under string keys, builds a play item through createPlayItemBuilder,
 * then pushes the item and the settings into the player. The IMediaPlayer and advert listener
 * setters only record the listener in a field.
 */
package com.youku.player.pluginplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.youku.player.ExtraParamsListener;
import com.youku.player.PlayStatCallback;
import com.youku.player.PlayerMonitor;
import com.youku.player.YoukuVideoPlayer;
import com.youku.player.entity.PauseAdvertShowParams;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.VideoSourceType;
import com.youku.player.widget.YoukuScreenView;
import com.youku.videoplayer.adverts.IAdvertControl;
import com.youku.videoplayer.media.IMediaPlayer;
import com.youku.videoplayer.media.IYkMediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvMediaPlayer implements IYkMediaPlayer {
    
    private static final String TAG = "TvMediaPlayer";
    
    /**
     * The wrapped player that does all the real work; it is created in the constructor, and every
     * public method checks it for null before use.
     */
    private YoukuVideoPlayer youkuPlayer;
    /**
     * Keeps the application context rather than the one passed in, so holding this object does not
     * keep an Activity alive; the wrapped player itself is built from the original context.
     */
    private Context context;
    
    /**
     * All wiring happens here, so the player is ready for setDataSource as soon as construction
     * returns.
     */
    public TvMediaPlayer(Context context, YoukuScreenView youkuShowView, PlayerMonitor playerMonitor, ExtraParamsListener listener, PlayStatCallback playStatCallback) {
        initYoukuPlayer(context, youkuShowView, playerMonitor, listener, playStatCallback);
    }
    
    public void onActivityCreate() {
    }
    
    /**
     * The player must exist before the screen view, monitor, extra-params listener and stat
     * callback are attached to it; each of these is passed through as given, null included.
     */
    private void initYoukuPlayer(Context context, YoukuScreenView youkuShowView, PlayerMonitor playerMonitor, ExtraParamsListener listener, PlayStatCallback playStatCallback) {
        this.context = context.getApplicationContext();
        youkuPlayer = new YoukuVideoPlayer(context);
        youkuPlayer.setScreenView(youkuShowView);
        youkuPlayer.setPlayerMonitor(playerMonitor);
        youkuPlayer.setExtraParamsListener(listener);
        youkuPlayer.setPlayStatCallback(playStatCallback);
    }
    
    /**
     * Starts a player session bound to the resumed activity; it is paired with endSession in
     * onActivityPause.
     */
    @Override
    public void onActivityResume(Activity aty) {
        if (youkuPlayer != null) {
            youkuPlayer.startSession(aty);
        }
    }
    
    /**
     * Ends the session that onActivityResume started for the same activity.
     */
    @Override
    public void onActivityPause(Activity aty) {
        if (youkuPlayer != null) {
            youkuPlayer.endSession(aty);
        }
    }
    
    public void onActivityDestroy() {
    }
    
    /**
     * Position in whatever unit the wrapped player reports; with no player it returns 0, the same
     * value as at the start of playback.
     */
    @Override
    public int getCurrentPosition() {
        return youkuPlayer != null ? youkuPlayer.getCurrentPosition() : 0;
    }
    
    @Override
    public int getDuration() {
        return youkuPlayer != null ? youkuPlayer.getDuration() : 0;
    }
    
    /**
     * Reports the wrapped player's playback state, not whether an advert is running; isAdPlaying
     * answers that.
     */
    @Override
    public boolean isPlaying() {
        return youkuPlayer != null ? youkuPlayer.isPlaybackState() : false;
    }
    
    @Override
    public void start() {
        if (youkuPlayer != null) {
            youkuPlayer.play();
        }
    }
    
    @Override
    public void stop() {
        if (youkuPlayer != null) {
            youkuPlayer.stop();
        }
    }
    
    @Override
    public void pause() {
        if (youkuPlayer != null) {
            youkuPlayer.pause();
        }
    }
    
    /**
     * Releases the wrapped player but keeps the reference, so later calls on this object still
     * reach the released player.
     */
    @Override
    public void relesase() {
        if (youkuPlayer != null) {
            youkuPlayer.release();
        }
    }
    
    @Override
    public void seekTo(int time) {
        if (youkuPlayer != null) {
            youkuPlayer.seekTo(time);
        }
    }
    
    @Override
    public void setPauseAdShow(boolean isShow) {
        if (youkuPlayer != null) {
            youkuPlayer.setPauseAdvertShow(isShow);
        }
    }
    
    @Override
    public boolean isAdPlaying() {
        return youkuPlayer != null ? youkuPlayer.isAdvertInPlayback() : false;
    }
    
    @Override
    public void setOnAdShowListener(IAdvertControl.OnAdShowListener listener) {
        mEXAdShowListener = listener;
    }
    
    /**
     * Builds pause-advert display settings from string values, each optional, falling back to an
     * empty text or 0. Numbers are parsed as plain decimal integers, so "24" gives a text size of
     * 24. "24sp", or a key mapped to null, throws NumberFormatException inside its own try and
     * leaves only that value at 0.
     */
    @Override
    public void setPauseAdParams(Map<String, String> params) {
        if (youkuPlayer != null) {
            String text = "";
            int textSize = 0;
            int textColor = 0;
            int width = 0;
            int height = 0;
            try {
                // If the key is present with a null value, text becomes null rather than empty,
                // because only an exception resets it.
                if (params.containsKey("yk_player_event_pause_ad_text")) {
                    text = params.get("yk_player_event_pause_ad_text");
                }
            } catch (Exception e) {
                text = "";
            }
            
            try {
                if (params.containsKey("yk_player_event_pause_ad_text_color")) {
                    String colorString = params.get("yk_player_event_pause_ad_text_color");
                    textColor = Integer.parseInt(colorString);
                }
            } catch (NumberFormatException e) {
                textColor = 0;
            }
            
            try {
                if (params.containsKey("yk_player_event_pause_ad_text_size")) {
                    String sizeString = params.get("yk_player_event_pause_ad_text_size");
                    textSize = Integer.parseInt(sizeString);
                }
            } catch (NumberFormatException e) {
                textSize = 0;
            }
            
            try {
                if (params.containsKey("yk_player_event_pause_ad_width")) {
                    String widthString = params.get("yk_player_event_pause_ad_width");
                    width = Integer.parseInt(widthString);
                }
            } catch (NumberFormatException e) {
                width = 0;
            }
            
            try {
                if (params.containsKey("yk_player_event_pause_ad_height")) {
                    String heightString = params.get("yk_player_event_pause_ad_height");
                    height = Integer.parseInt(heightString);
                }
            } catch (NumberFormatException e) {
                height = 0;
            }
            // Width and height are stored on the params object and also passed to
            // setPauseAdvertShowData directly; the first argument is always null here.
            PauseAdvertShowParams parms = new PauseAdvertShowParams(text, textColor, textSize);
            parms.setWidth(width);
            parms.setHeight(height);
            youkuPlayer.setPauseAdvertShowData(null, parms, width, height);
        }
    }
    
    public void setScreenOnWhilePlaying(boolean isKeep) {
        if (youkuPlayer != null) {
            youkuPlayer.setOnScreenKeep(isKeep);
        }
    }
    
    /**
     * The Context argument is ignored; the Uri is converted with toString and the extra map is
     * passed through unchanged, null included.
     */
    public void setDataSource(Context context, Uri uri, Map<Object, Object> map) throws Exception {
        setDataSource(uri.toString(), map);
    }
    
    /**
     * Same as the overload above but with an empty map, so every setting falls back to its
     * default.
     */
    public void setDataSource(Context context, Uri uri) throws Exception {
        setDataSource(uri.toString(), new HashMap<Object, Object>());
    }
    
    public void setDataSource(String source) throws Exception {
        setDataSource(source, new HashMap<Object, Object>());
    }
    
    /**
     * Throws RuntimeException for a null source before anything reaches the player. When the map
     * is null or a key is absent, these defaults apply: no cookie, empty language code, definition
     * 2, screen settings {100, -1, -1, -1}, no head or tail skipping, ads played, full screen, and
     * neither ad-only nor serial play.
     */
    @Override
    public void setDataSource(String video, Map<Object, Object> map) throws Exception {
        if (video == null) {
            throw new RuntimeException("video source is null, check first param");
        }
        
        String userCookie = null;
        String preLangCode = "";
        int preferDefinition = 2;
        // Applied later only when it holds exactly four ints, in the order type, left, right, top
        // that setPlayerScreenPercent takes.
        int[] screenPercentSettings = new int[] { 100, -1, -1, -1 };
        boolean needSkipHead = false;
        boolean needSkipTail = false;
        boolean isOnlyPlayAdvert = false;
        boolean isNeedPlaySerial = false;
        boolean isFullScreen = true;
        boolean isPlayAdMode = true;
        
        if (map != null) {
            if (map.containsKey("yk_player_event_user_cookie")) {
                userCookie = PluginUtils.getString("yk_player_event_user_cookie", map);
            }
            
            if (map.containsKey("yk_player_event_pre_language")) {
                preLangCode = PluginUtils.getString("yk_player_event_pre_language", map);
            }
            
            if (map.containsKey("yk_player_event_pre_definition")) {
                preferDefinition = PluginUtils.getInt("yk_player_event_pre_definition", map, 2);
            }
            
            // A value of another type makes the cast throw ClassCastException, which is logged and
            // leaves the default array in place. A null stored under the key sets the array to
            // null, and the screen step below is then skipped.
            try {
                if (map.containsKey("yk_player_event_pre_screen_percent")) {
                    screenPercentSettings = (int[]) map.get("yk_player_event_pre_screen_percent");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (map.containsKey("yk_player_event_pre_jump_header")) {
                needSkipHead = PluginUtils.getBoolean("yk_player_event_pre_jump_header", map, false);
            }
            if (map.containsKey("yk_player_event_pre_jump_tail")) {
                needSkipTail = PluginUtils.getBoolean("yk_player_event_pre_jump_tail", map, false);
            }
            
            if (map.containsKey("yk_player_event_only_play_ad")) {
                isOnlyPlayAdvert = PluginUtils.getBoolean("yk_player_event_only_play_ad", map, false);
            }
            
            if (map.containsKey("yk_player_event_is_rotate_video")) {
                isNeedPlaySerial = PluginUtils.getBoolean("yk_player_event_is_rotate_video", map, false);
            }
            
            if (map.containsKey("yk_player_event_pre_fullscreen")) {
                isFullScreen = PluginUtils.getBoolean("yk_player_event_pre_fullscreen", map, true);
            }
            
            if (map.containsKey("yk_player_event_ad_pre_play")) {
                isPlayAdMode = PluginUtils.getBoolean("yk_player_event_ad_pre_play", map, true);
            }
        }
        
        // Built from the same map, which createPlayItemBuilder reads for its own separate set of
        // keys; a null map gives a builder with all defaults.
        PlayItemBuilder builder = createPlayItemBuilder(video, map);
        if (youkuPlayer != null) {
            // The cookie is applied before the play item is handed to the player, and the
            // preference setters follow it.
            youkuPlayer.setUserCookie(userCookie);
            youkuPlayer.setDataSource(builder);
            youkuPlayer.setPreferLangCode(preLangCode);
            youkuPlayer.setPreferDefinition(preferDefinition);
            youkuPlayer.setNeedSkipHeader(needSkipHead);
            youkuPlayer.setNeedSkipTail(needSkipTail);
            // The map stores full screen but the player takes the inverse, so a missing key or
            // true gives setPlayerIsSmall(false).
            youkuPlayer.setPlayerIsSmall(!isFullScreen);
            youkuPlayer.setPlayAdvert(isPlayAdMode);            
            
            if (screenPercentSettings != null) {
                try {
                    if (screenPercentSettings.length == 4) {
                        youkuPlayer.setPlayerScreenPercent(screenPercentSettings[0], screenPercentSettings[1], screenPercentSettings[2], screenPercentSettings[3]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The ad-only flag goes through the generic advert action channel as a one-entry map
            // whose key matches the action name. A failure there is logged and does not stop the
            // serial-play step.
            try {
                Map<Object, Object> mapParams = new HashMap<Object, Object>();
                mapParams.put("yk_player_event_only_play_ad", isOnlyPlayAdvert);
                youkuPlayer.setAdvertAction("yk_player_event_only_play_ad", mapParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                youkuPlayer.setNeedPlaySerial(isNeedPlaySerial);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The user's session cookie is masked in the logged map.
        Map<Object, Object> logMap = map == null ? null : new HashMap<Object, Object>(map);
        // Masking works on the copy, so the caller's map keeps the real cookie.
        if (logMap != null && logMap.containsKey("yk_player_event_user_cookie")) {
            logMap.put("yk_player_event_user_cookie", "***");
        }
        Log.d("!!==", " youkuPlayer setVideoSource() map_info : " + (logMap == null ? "params is null." : logMap));
    }

    /**
     * Turns the source string and the map into a PlayItemBuilder. A source that Patterns.WEB_URL
     * accepts is built as a network item carrying the live flag; any other string uses the plain
     * constructors. Only non-live items receive the start positions, the live-on-demand flag, the
     * three advert preview ids and the play-record flag. For example, isLiveVideo true with a
     * non-URL source gives new PlayItemBuilder(video, "") and nothing else.
     */
    private PlayItemBuilder createPlayItemBuilder(String video, Map<Object, Object> map) {
        int startPlayPos = 0;
        int adStartPos = 0;
        boolean isLiveVideo = false;
        boolean isRecordVideo = false;
        boolean isLiveVodVideo = false;
        String preAdPreviewId = "";
        String pauseAdPreviewId = "";
        String midAdPreviewId = "";
        if (map != null) {
            if (map.containsKey("yk_player_event_video_start_position")) {
                startPlayPos = PluginUtils.getInt("yk_player_event_video_start_position", map, 0);
            }
            
            if (map.containsKey("yk_player_event_ad_start_position")) {
                adStartPos = PluginUtils.getInt("yk_player_event_ad_start_position", map, 0);
            }
            
            if (map.containsKey("yk_player_event_is_live_video")) {
                isLiveVideo = PluginUtils.getBoolean("yk_player_event_is_live_video", map, false);
            }
            
            if (map.containsKey("yk_player_event_is_from_record")) {
                isRecordVideo = PluginUtils.getBoolean("yk_player_event_is_from_record", map, false);
            }
            
            if (map.containsKey("yk_player_event_is_live_vod_video")) {
                isLiveVodVideo = PluginUtils.getBoolean("yk_player_event_is_live_vod_video", map, false);
            }
            
            // Values under these three keys become, in order, the pre, pause and mid advert
            // preview ids; absent keys leave empty strings.
            if (map.containsKey("extra_10000")) {
                preAdPreviewId = PluginUtils.getString("extra_10000", map);
            }
            
            if (map.containsKey("extra_10001")) {
                pauseAdPreviewId = PluginUtils.getString("extra_10001", map);
            }
            
            if (map.containsKey("extra_10002")) {
                midAdPreviewId = PluginUtils.getString("extra_10002", map);
            }
        }
        
        PlayItemBuilder builder = null;
        if (isLiveVideo) {
            if (Patterns.WEB_URL.matcher(video).matches()) {
                builder = new PlayItemBuilder(video, true, VideoSourceType.VIDEO_TYPE_NET);
            } else {
                builder = new PlayItemBuilder(video, "");
            }
        } else {
            if (Patterns.WEB_URL.matcher(video).matches()) {
                builder = new PlayItemBuilder(video, false, VideoSourceType.VIDEO_TYPE_NET);
            } else {
                builder = new PlayItemBuilder(video);
            }

            builder.setStartPosition(startPlayPos);
            builder.setAdStartPosition(adStartPos);
            builder.setLiveVodVideo(isLiveVodVideo);
            builder.setPreAdPreviewId(preAdPreviewId);
            builder.setPauseAdPreviewId(pauseAdPreviewId);
            builder.setMidAdPreviewId(midAdPreviewId);
            if (isRecordVideo) {
                builder.setFromPlayRecord(true);
            } else {
                builder.setFromPlayRecord(false);
            }
        }
        return builder;
    }
    
    public void setDisplay(SurfaceHolder holder) {
    }
    
    public void setSurface(Surface surface) {
    }
    
    @Override
    public void setSkipVideoHeader(boolean isSkip) {
        if (youkuPlayer != null) {
            youkuPlayer.setNeedSkipHeader(isSkip);
        }
    }
    
    @Override
    public void setSkipVideoTail(boolean isSkip) {
        if (youkuPlayer != null) {
            youkuPlayer.setNeedSkipTail(isSkip);
        }
    }
    
    /**
     * Maps resolution onto the wrapped player's definition calls; getCurrentResolution and
     * getSupportedResolutions read from the same definition API.
     */
    @Override
    public void setResolution(int resolution) {
        if (youkuPlayer != null) {
            youkuPlayer.changeDefinition(resolution);
        }
    }
    
    @Override
    public int getCurrentResolution() {
        return youkuPlayer != null ? youkuPlayer.getCurrentDefinition() : 0;
    }
    
    /**
     * Returns null, not an empty list, when there is no player.
     */
    @Override
    public List<Integer> getSupportedResolutions() {
        return youkuPlayer != null ? youkuPlayer.getSupportDefinitions() : null;
    }
    
    @Override
    public void setIgnoreDistory(boolean isIgnore) {
        if (youkuPlayer != null) {
            youkuPlayer.setIgnoreDestroy(isIgnore);
        }
    }
    
    @Override
    public void setPlayerIsSmall(boolean isSmall) {
        if (youkuPlayer != null) {
            youkuPlayer.setPlayerIsSmall(isSmall);
        }
    }
    
    /**
     * Returns null with no player, an empty map when the player has no language list, and
     * otherwise langcode to display name. Null entries are skipped, and a repeated langcode keeps
     * the last entry's name.
     */
    @Override
    public Map<String, String> getLanguages() {
        Map<String, String> languageMap = null;
        if (youkuPlayer != null) {
            List<VideoInfo.LanguageBean> languages = youkuPlayer.getLanguages();
            languageMap = new HashMap<String, String>();
            if (languages != null) {
                for (VideoInfo.LanguageBean bean : languages) {
                    if (bean != null) {
                        languageMap.put(bean.langcode, bean.lang);
                    }
                }
            }
        }
        return languageMap;
    }
    
    /**
     * The new bean carries only the language code; its display name stays unset.
     */
    @Override
    public void changeLanguage(String language) {
        if (youkuPlayer != null) {
            VideoInfo.LanguageBean data = new VideoInfo.LanguageBean();
            data.langcode = language;
            youkuPlayer.changeLanguage(data);
        }
    }

    @Override
    public void setPlayerScreenPercent(int type, int leftPercent, int rightPercent, int topPercent) {
        if (youkuPlayer != null) {
            youkuPlayer.setPlayerScreenPercent(type, leftPercent, rightPercent, topPercent);
        }
    }
    
    /**
     * Returns null, not an empty list, when there is no player.
     */
    @Override
    public ArrayList<Float> getMidPointsInfo() {
        return youkuPlayer != null ? youkuPlayer.getMidPointsInfo() : null;
    }
    
    /**
     * Listeners held for callers; the matching setters below only assign these fields, and each
     * call replaces the previous listener.
     */
    IMediaPlayer.OnBufferingUpdateListener mExBufferingUpdateListener;
    IMediaPlayer.OnCompletionListener mExCompletionListener;
    IMediaPlayer.OnErrorListener mExErrorListener;
    IMediaPlayer.OnInfoListener mExInfoListener;
    IMediaPlayer.OnPreparedListener mExPreparedListener;
    IMediaPlayer.OnSeekCompleteListener mExSeekCompleteListener;
    IMediaPlayer.OnVideoSizeChangedListener mExVideoSizeChangedListener;
    
    /**
     * Always returns a map, empty when there is no player. With a player but no current language
     * it holds one entry mapping "" to "", so emptiness alone does not show that no language is
     * set.
     */
    @Override
    public Map<String, String> getCurrentLanguage() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (youkuPlayer != null) {
            VideoInfo.LanguageBean lb = youkuPlayer.getCurrentLanguage();
            map.put(lb == null ? "" : lb.langcode, lb == null ? "" : lb.lang);
        }
        return  map;
    }
    
    @Override
    public void setPreloadNextInfo(String json) {
        if (youkuPlayer != null) {
            
        }
    }
    
    /**
     * The flag and fraction are passed unchanged to the player's VR orientation handling.
     */
    @Override
    public void driftVrVideoOrientation(int flag, float fraction) {
        if (youkuPlayer != null) {
            youkuPlayer.driftVrVideoOrientation(flag, fraction);
        }
    }
    
    @Override
    public boolean isVrReseted() {
        return youkuPlayer != null ? youkuPlayer.isVrReseted() : false;
    }
    
    @Override
    public void resetVrVideoPosition() {
        if (youkuPlayer != null) {
            youkuPlayer.resetVrVideoPosition();
        }
    }
    
    @Override
    public boolean isVrVideo() {
        return youkuPlayer != null ? youkuPlayer.isVrVideo() : false;
    }
    
    /**
     * All three TrueView queries answer false with no player, so closeTrueViewAdvert then reports
     * that nothing was closed.
     */
    @Override
    public boolean isTrueViewAdvert() {
        return youkuPlayer != null ? youkuPlayer.isTrueViewAdvert() : false;
    }
    
    @Override
    public boolean canCloseTrueViewAdvert() {
        return youkuPlayer != null ? youkuPlayer.canCloseTrueViewAdvert() : false;
    }
    
    @Override
    public boolean closeTrueViewAdvert() {
        return youkuPlayer != null ? youkuPlayer.closeTrueViewAdvert() : false;
    }
    
    /**
     * Returns 0 with no player, which reads the same as a video with no header to skip.
     */
    @Override
    public int getVideoHeaderTime() {
        return youkuPlayer != null ? youkuPlayer.getVideoHeaderTime() : 0;
    }
    
    /**
     * Returns 0 with no player, which reads the same as a video with no tail to skip.
     */
    @Override
    public int getVideoTailTime() {
        return youkuPlayer != null ? youkuPlayer.getVideoTailTime() : 0;
    }
    
    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mExBufferingUpdateListener = listener;
        
    }
    
    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mExCompletionListener = listener;
        
    }
    
    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
        mExErrorListener = errorListener;
        
    }
    
    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener) {
        mExInfoListener = infoListener;
        
    }
    
    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener) {
        mExPreparedListener = preparedListener;
        
    }
    
    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener completeListener) {
        mExSeekCompleteListener = completeListener;
        
    }
    
    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener) {
        mExVideoSizeChangedListener = sizeChangedListener;
        
    }
    
    /**
     * Set by setOnAdShowListener, with each call replacing the previous listener.
     */
    IAdvertControl.OnAdShowListener mEXAdShowListener;
    
    /**
     * Passes the action and map through unchanged; setDataSource uses this same player method to
     * send the ad-only flag.
     */
    @Override
    public void setAdvertAction(String action, Map<Object, Object> inmap) {
        Log.d(TAG, "TvMediaPlayer setPlayerAction action : " + action);
        if (youkuPlayer != null) {
            youkuPlayer.setAdvertAction(action, inmap);
        }
    }
    
    /**
     * Returns null with no player; otherwise it returns whatever map the player produces for the
     * action.
     */
    @Override
    public Map<Object, Object> getAdvertAction(String action, Map<Object, Object> inMap) {
        Log.d(TAG, "TvMediaPlayer getAdvertAction action : " + action);
        return youkuPlayer != null ? youkuPlayer.getAdvertAction(action, inMap) : null;
    }
    
    /**
     * Passes the action and map through unchanged to the player's generic action channel.
     */
    @Override
    public void setPlayerAction(String action, Map<Object, Object> inmap) {
        Log.d(TAG, "TvMediaPlayer setPlayerAction action : " + action);
        if (youkuPlayer != null) {
            youkuPlayer.setPlayerAction(action, inmap);
        }
    }
    
    /**
     * Returns null with no player; otherwise it returns the player's result map for the action.
     */
    @Override
    public Map<Object, Object> getPlayerAction(String action, Map<Object, Object> inMap) {
        Log.d(TAG, "TvMediaPlayer getPlayerAction action : " + action);
        return youkuPlayer != null ? youkuPlayer.getPlayerAction(action, inMap) : null;
    }

}
