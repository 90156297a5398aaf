/*
 * Declares the player contract: activity lifecycle hooks, playback control and position queries,
 * resolution and language choice, VR and advert queries, listener registration, and string-keyed
 * action calls that set or fetch advert and player values through maps.
 */
package com.youku.videoplayer.media;

import android.app.Activity;

import com.youku.videoplayer.adverts.IAdvertControl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's player interface, which the host hands in and this plug-in
 * implements (TvMediaPlayer). Only the members that TvMediaPlayer overrides.
 */
public interface IYkMediaPlayer {

    void onActivityResume(Activity aty);

    void onActivityPause(Activity aty);

    int getCurrentPosition();

    int getDuration();

    boolean isPlaying();

    void start();

    void stop();

    void pause();

    void relesase();

    void seekTo(int time);

    void setPauseAdShow(boolean isShow);

    boolean isAdPlaying();

    void setOnAdShowListener(IAdvertControl.OnAdShowListener listener);

    void setPauseAdParams(Map<String, String> params);

    void setDataSource(String video, Map<Object, Object> map) throws Exception;

    void setSkipVideoHeader(boolean isSkip);

    void setSkipVideoTail(boolean isSkip);

    void setResolution(int resolution);

    int getCurrentResolution();

    List<Integer> getSupportedResolutions();

    void setIgnoreDistory(boolean isIgnore);

    void setPlayerIsSmall(boolean isSmall);

    Map<String, String> getLanguages();

    void changeLanguage(String language);

    void setPlayerScreenPercent(int type, int leftPercent, int rightPercent, int topPercent);

    ArrayList<Float> getMidPointsInfo();

    Map<String, String> getCurrentLanguage();

    void setPreloadNextInfo(String json);

    void driftVrVideoOrientation(int flag, float fraction);

    boolean isVrReseted();

    void resetVrVideoPosition();

    boolean isVrVideo();

    boolean isTrueViewAdvert();

    boolean canCloseTrueViewAdvert();

    boolean closeTrueViewAdvert();

    int getVideoHeaderTime();

    int getVideoTailTime();

    void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener);

    void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener);

    void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener);

    void setOnInfoListener(IMediaPlayer.OnInfoListener infoListener);

    void setOnPreparedListener(IMediaPlayer.OnPreparedListener preparedListener);

    void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener completeListener);

    void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener);

    void setAdvertAction(String action, Map<Object, Object> inmap);

    Map<Object, Object> getAdvertAction(String action, Map<Object, Object> inMap);

    void setPlayerAction(String action, Map<Object, Object> inmap);

    Map<Object, Object> getPlayerAction(String action, Map<Object, Object> inMap);
}
