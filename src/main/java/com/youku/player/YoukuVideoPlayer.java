/*
 * Plays a DefaultPlayerDataSource's items on PlayerManager. play() asks the data source to load
 * the current item, which answers through onPlayItemChanged and onPlayInfo. onPlayInfo picks the
 * stream of the preferred definition and opens either the pre-roll advert or the feature.
 * mAdvertPlaying splits the PlayerManager callbacks. During the advert, progress drives the advert
 * bar, and completion or an error moves on to the feature. During the feature, the callbacks
 * report statistics, mid-advert points, header and tail skips and serial play. mLoading blocks a
 * second load while one is pending, and setDataSource, stop and changeLanguage reset the shared
 * state.
 */
package com.youku.player;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youku.jni.YoukuMediaPlayerConstants.PlayerState;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.QualityConvertUtil;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PauseAdvertShowParams;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayInfo;
import com.youku.player.manager.PlayerManager;
import com.youku.player.manager.StreamList;
import com.youku.player.manager.VideoPlayType;
import com.youku.player.manager.datasource.AdInfoListener;
import com.youku.player.manager.datasource.DefaultPlayerDataSource;
import com.youku.player.manager.datasource.LivePlayItem;
import com.youku.player.manager.datasource.PlayItem;
import com.youku.player.manager.datasource.PlayList;
import com.youku.player.manager.datasource.PlayerDataSource;
import com.youku.player.manager.datasource.UriPlayItem;
import com.youku.player.pluginplayer.PluginUtils;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.statis.advert.AdvertManager;
import com.youku.player.statis.data.TrackYoukuStatis;
import com.youku.player.statis.vv.Track;
import com.youku.player.widget.VideoAdvertView;
import com.youku.service.acc.AcceleraterLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The player facade that TvMediaPlayer drives: the data source's play info played on the
 * PlayerManager, with the pre-roll and pause adverts, definitions, languages, serial play and the
 * host's options.
 */
public class YoukuVideoPlayer extends PlayerManager implements PlayerDataSource.PlayerListener, AdInfoListener {

    private static final String TAG = "YoukuVideoPlayer";

    /**
     * The action name that setAdvertAction checks to switch only-play-advert mode on or off.
     */
    public static final String ACTION_ONLY_PLAY_AD = "yk_player_event_only_play_ad";

    /**
     * Keys of the info map that is sent with onLoadFail.
     */
    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_DESC = "error_desc";

    /** The true-view close texts; "|" stands for the seconds left. */
    private static final String AD_CLOSE_COUNTING_TEXT = "|秒后可关闭广告";
    /**
     * Shown instead of the counting text once canCloseTrueViewAdvert is true.
     */
    private static final String AD_CLOSE_END_TEXT = "关闭广告";

    /**
     * Owned by this player; the constructor registers this player as its player and ad-info
     * listener.
     */
    private final PlayerDataSource mDataSource = new DefaultPlayerDataSource();
    private PlayStatCallback mPlayStatCallback;
    /**
     * Set by onPlayItemChanged. onPlayInfo, playFeature and onPlaybackStarted read it without a
     * null check, so they rely on that callback having run.
     */
    private PlayItem mPlayItem;
    /**
     * Null until onPlayInfo succeeds or fails, and cleared again by setDataSource.
     */
    private PlayInfo mPlayInfo;
    /**
     * The feature stream now chosen; changeDefinition compares streams by reference against it.
     */
    private StreamList.Stream mStream;
    /**
     * Derived from the chosen stream's quality, not from the definition that was asked for.
     */
    private int mDefinition;

    /**
     * Empty means no preference; loadCurrentItem applies it only to an item that has no language
     * yet.
     */
    private String mPreferLangCode = "";
    private boolean mNeedSkipHeader;
    private boolean mNeedSkipTail;
    private boolean mIsSmall;
    private boolean mPlayAdvert = true;
    /**
     * Changed only through setAdvertAction with ACTION_ONLY_PLAY_AD.
     */
    private boolean mIsOnlyPlayAdvert;
    private boolean mNeedPlaySerial;
    private boolean mIgnoreDestroy;
    /**
     * Set only by endSession's pause, so startSession resumes only playback that endSession
     * paused.
     */
    private boolean mSessionPaused;

    /** True from a load request until its result arrives. */
    private boolean mLoading;
    /**
     * True from playAdvert until endAdvertView; it picks the advert branch in every playback
     * callback.
     */
    private boolean mAdvertPlaying;
    /**
     * Whether the host allows the pause advert, whereas mPauseAdvertShowing is whether it is on
     * screen now.
     */
    private boolean mPauseAdvertShow;
    private boolean mPauseAdvertShowing;
    private PauseAdvertShowParams mPauseAdParams;
    private AdInfo mPauseAdInfo;
    /**
     * Mid points already announced in this load; onPlayInfo clears the set, so each point fires
     * onMidAdvertWillPlay at most once per load.
     */
    private final Set<Float> mMidPointsPassed = new HashSet<Float>();

    /**
     * Keyed by action name, holding the host's maps as given; a later put for the same action
     * replaces the earlier one.
     */
    private final Map<String, Map<Object, Object>> mPlayerActions = new HashMap<String, Map<Object, Object>>();
    private final Map<String, Map<Object, Object>> mAdvertActions = new HashMap<String, Map<Object, Object>>();

    /** The VR renderer's orientation in degrees; the renderer itself is not here. */
    private float mVrYaw;
    private float mVrPitch;

    /**
     * Sets up the player's context, then refreshes a stale device config and starts the P2P
     * accelerator on a worker thread.
     */
    public YoukuVideoPlayer(Context context) {
        super(context);
        // AppContext is initialised here, before the worker thread below calls
        // AppContext.getInstance().
        final Context appContext = AppContext.init(context);
        mDataSource.addPlayerListener(this);
        mDataSource.addAdInfoListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed config refresh is only logged; the accelerator starts either way.
                try {
                    AppContext.getInstance().getPlayerClient().refreshPlayerConfig(appContext);
                } catch (Exception e) {
                    LG.e(TAG, "refreshPlayerConfig " + e);
                }
                AcceleraterLauncher.startAcc(appContext);
            }
        }).start();
    }

    @Override
    public void setScreenView(com.youku.player.widget.YoukuScreenView screenView) {
        super.setScreenView(screenView);
        // A null view is still passed to the manager but gets no click listener; clicks otherwise
        // reach the monitor's onVideoClick.
        if (screenView != null) {
            screenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayerMonitor != null) {
                        mPlayerMonitor.onVideoClick();
                    }
                }
            });
        }
    }

    public void setExtraParamsListener(ExtraParamsListener listener) {
        // Assigned to a static field of Track, so every player instance shares the last listener
        // set.
        Track.mIGetExtraParams = listener;
    }

    public void setPlayStatCallback(PlayStatCallback playStatCallback) {
        mPlayStatCallback = playStatCallback;
    }

    public void setUserCookie(String userCookie) {
        // A null cookie is ignored, leaving the stored one in place.
        if (userCookie != null) {
            PlayerSettings.setUserCookie(AppContext.getContext(), userCookie);
        }
    }

    /**
     * Replaces what plays with the item; it loads on play().
     */
    public void setDataSource(PlayItemBuilder builder) {
        // Tears down the media player, any pending load and both advert views, and resets the
        // state. The next play() then sees STATE_IDLE with mLoading false and loads the new item.
        releaseMediaPlayer();
        mDataSource.stop();
        dismissPauseAdvert();
        endAdvertView();
        mState = PlayerState.STATE_IDLE;
        mLoading = false;
        mPlayInfo = null;
        mPauseAdInfo = null;
        mDataSource.setPlayItemBuilder(builder);
    }

    public void setPreferLangCode(String langCode) {
        mPreferLangCode = langCode;
    }

    public void setPreferDefinition(int definition) {
        // Kept in PlayerSettings rather than on this player; the next onPlayInfo reads it to pick
        // the stream.
        PlayerSettings.setPreferDefinition(definition);
    }

    public void setNeedSkipHeader(boolean needSkipHeader) {
        mNeedSkipHeader = needSkipHeader;
    }

    public void setNeedSkipTail(boolean needSkipTail) {
        mNeedSkipTail = needSkipTail;
    }

    public void setPlayerIsSmall(boolean isSmall) {
        mIsSmall = isSmall;
    }

    public void setPlayAdvert(boolean playAdvert) {
        mPlayAdvert = playAdvert;
    }

    public void setNeedPlaySerial(boolean needPlaySerial) {
        mNeedPlaySerial = needPlaySerial;
    }

    public void setIgnoreDestroy(boolean ignoreDestroy) {
        mIgnoreDestroy = ignoreDestroy;
    }

    public void setOnScreenKeep(boolean keep) {
        if (mScreenView != null) {
            mScreenView.setKeepScreenOn(keep);
        }
    }

    public void setPlayerScreenPercent(int type, int leftPercent, int rightPercent, int topPercent) {
        if (mScreenView != null) {
            mScreenView.setScreenPercent(type, leftPercent, rightPercent, topPercent);
        }
    }

    /**
     * Loads the item when nothing is loaded, else resumes and dismisses the pause advert.
     */
    @Override
    public void play() {
        // A paused player resumes: it drops the pause advert and records playContinue. An opened
        // one just starts. Opening, playing or a pending load makes the call do nothing. Any other
        // state, such as idle or complete, loads the current item.
        if (mState == PlayerState.STATE_PAUSED) {
            dismissPauseAdvert();
            super.play();
            TrackYoukuStatis.playContinue(Track.getSessionId());
        } else if (mState == PlayerState.STATE_OPENED) {
            super.play();
        } else if (mState != PlayerState.STATE_OPENING && mState != PlayerState.STATE_PLAYING && !mLoading) {
            loadCurrentItem();
        }
    }

    private void loadCurrentItem() {
        PlayItem item = mDataSource.getCurrentItem();
        // With no current item, nothing happens and the monitor is not told.
        if (item == null) {
            return;
        }
        // The preferred language applies only when the item has none. For example, a preference
        // "en" fills in an item without a language, while an item that already has a language
        // keeps it.
        if (item.getLanguage() == null && !TextUtils.isEmpty(mPreferLangCode)) {
            VideoInfo.LanguageBean language = new VideoInfo.LanguageBean();
            language.langcode = mPreferLangCode;
            item.setLanguage(language);
        }
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onStartLoading();
        }
        TrackYoukuStatis.playRequest();
        // Set before the request starts, so a repeated play() during the load does nothing.
        mLoading = true;
        mDataSource.start();
    }

    @Override
    public void pause() {
        // Read before super.pause changes the state. The pause statistic and the pause advert
        // happen only when playback was running, and never during the pre-roll.
        boolean wasPlaying = isPlaybackState();
        super.pause();
        if (wasPlaying && !mAdvertPlaying) {
            TrackYoukuStatis.playPause();
            // The pause advert needs the host's permission, an AdInfo from receiveAdInfo or
            // setPauseAdvertShowData, and a screen view.
            if (mPauseAdvertShow && mPauseAdInfo != null && mScreenView != null) {
                mScreenView.showPauseAdvert(mPauseAdInfo.bitmap, mPauseAdParams);
                mPauseAdvertShowing = true;
                if (mPlayerMonitor != null) {
                    mPlayerMonitor.onShowPauseAdvert();
                }
            }
        }
    }

    @Override
    public void stop() {
        // Stops any pending load and clears mLoading, so a later play() can load again; playEnd is
        // recorded on every stop, even when nothing played.
        mDataSource.stop();
        mLoading = false;
        dismissPauseAdvert();
        endAdvertView();
        super.stop();
        TrackYoukuStatis.playEnd();
    }

    @Override
    public void release() {
        // The order is stop() first, then the manager's release, then the data source's release.
        stop();
        super.release();
        mDataSource.release();
    }

    public void startSession(Activity activity) {
        if (mSessionPaused) {
            mSessionPaused = false;
            play();
        }
    }

    /**
     * Pauses the playback while the host's activity is paused, unless told to ignore that.
     */
    public void endSession(Activity activity) {
        // Acts only while playback runs and the host has not asked to ignore this.
        if (!mIgnoreDestroy && isPlaybackState()) {
            pause();
            mSessionPaused = true;
        }
    }

    @Override
    public void onPlayItemChanged(PlayItem item, int error) {
        // The item is kept even when the load failed.
        mPlayItem = item;
        mLoading = false;
        if (error != 0) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put(KEY_ERROR_CODE, error);
            // ERROR_CODE_4001 maps to NETWORK; any other non-zero code maps to SERVER.
            LoadFailure failure = error == PlayerDataSource.PlayerCallback.ERROR_CODE_4001 ? LoadFailure.NETWORK : LoadFailure.SERVER;
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onLoadFail(failure, info);
            }
        } else if (mPlayerMonitor != null) {
            // The type follows the item's class: LivePlayItem is LIVE, UriPlayItem is URI, and
            // anything else is VOD.
            mPlayerMonitor.onVideoType(item instanceof LivePlayItem ? VideoPlayType.LIVE
                    : item instanceof UriPlayItem ? VideoPlayType.URI : VideoPlayType.VOD);
        }
    }

    /**
     * Plays the play info's stream of the preferred definition, after the pre-roll advert when
     * there is one; a failed detail or no playable stream is a load failure.
     */
    @Override
    public void onPlayInfo(PlayInfo playInfo) {
        mPlayInfo = playInfo;
        // The preferred definition is converted to a quality to look up the stream; a play info
        // with no streams gives null.
        StreamList.Stream stream = playInfo.hasNoStreams() ? null
                : playInfo.streamList.getSystemStream(QualityConvertUtil.definition2Quality(PlayerSettings.getPreferDefinition()));
        // An unsuccessful detail is a VIDEO failure, and a successful one without a stream is
        // NO_STREAM. Either way the code, description, VIP prompt and live backup extras are sent,
        // and the data source is stopped.
        if (!playInfo.isSuccess() || stream == null) {
            HashMap<String, Object> info = new HashMap<String, Object>();
            info.put(KEY_ERROR_CODE, playInfo.code);
            info.put(KEY_ERROR_DESC, playInfo.desc);
            info.put(PlayInfo.KEY_VIP_PROMPT_REASON, playInfo.getStringExtra(PlayInfo.KEY_VIP_PROMPT_REASON));
            info.put(PlayInfo.KEY_VIP_PROMPT_LINK, playInfo.getStringExtra(PlayInfo.KEY_VIP_PROMPT_LINK));
            info.put(PlayInfo.KEY_LIVE_BACKUP_VIDEO_ID, playInfo.getStringExtra(PlayInfo.KEY_LIVE_BACKUP_VIDEO_ID));
            mDataSource.stop();
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onLoadFail(playInfo.isSuccess() ? LoadFailure.NO_STREAM : LoadFailure.VIDEO, info);
            }
            return;
        }
        mStream = stream;
        mDefinition = QualityConvertUtil.quality2Definition(stream.quality);
        mMidPointsPassed.clear();
        VideoInfo videoInfo = mPlayItem.getVideoInfo();
        // The detail's advert result is shared through the AdvertManager singleton, or null when
        // the item has no detail.
        AdvertManager.getInstance().setAdInfo(videoInfo == null ? null : videoInfo.adv_result);
        Track.startSession();
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onLoadSuccess();
            mPlayerMonitor.onPlayItemChanged(mPlayItem.toBuilder(), stream.quality);
            PlayList<?> list = mDataSource.getPlayList();
            // Next is offered also when the detail names a nextVideo and the list has none left;
            // playNext appends that video.
            mPlayerMonitor.onPreviousNextStateChange(list.hasPrevious(), list.hasNext() || playInfo.nextVideo != null);
        }
        // The branches are checked in order: language change, pre-roll advert, only-advert,
        // feature. A language reload skips the pre-roll and clears its flag first. In only-advert
        // mode with no advert URL, playing completes at once.
        if (mPlayItem.isChangeLanguage()) {
            mPlayItem.setChangeLanguage(false);
            playFeature();
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onLanguageChanged(getLanguages().indexOf(getCurrentLanguage()));
            }
        } else if (mPlayAdvert && !TextUtils.isEmpty(playInfo.systemOadAdvertUrl)) {
            playAdvert();
        } else if (mIsOnlyPlayAdvert) {
            finishOnlyAdvert();
        } else {
            playFeature();
        }
    }

    @Override
    public void onPlayEnd() {
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onComplete();
        }
    }

    @Override
    public void receiveAdInfo(AdInfo adInfo) {
        mPauseAdInfo = adInfo;
    }

    private void playAdvert() {
        // Set before the advert opens, so every callback from its media player takes the advert
        // branches.
        mAdvertPlaying = true;
        AdvertType type = AdvertManager.getInstance().isTrueViewAdvert() ? AdvertType.TRUE_VIEW : AdvertType.NORMAL;
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onAdvertPlay(type, mIsSmall ? AdvertShow.SMALL : AdvertShow.FULLSCREEN);
        }
        if (mScreenView != null) {
            mScreenView.getVideoAdvertView().setVisibility(View.VISIBLE);
        }
        // The advert URL opens at the item's advert start position, while playFeature uses the
        // stream URI and the item's start position.
        openVideo(mPlayInfo.systemOadAdvertUrl, mPlayItem.getAdStartPosition());
    }

    private void playFeature() {
        openVideo(mStream.uri, mPlayItem.getStartPosition());
    }

    private void endAdvertView() {
        mAdvertPlaying = false;
        // Also clears the AdvertManager singleton's ad info, which canCloseTrueViewAdvert and
        // isTrueViewAdvert then read.
        AdvertManager.getInstance().setAdInfo(null);
        if (mScreenView != null) {
            mScreenView.getVideoAdvertView().close();
            mScreenView.getVideoAdvertView().setVisibility(View.GONE);
        }
    }

    private void finishOnlyAdvert() {
        // Ends only-advert mode without ever opening the feature: the player is released, marked
        // complete and reported complete.
        releaseMediaPlayer();
        mDataSource.stop();
        mState = PlayerState.STATE_PLAY_COMPLETE;
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onComplete();
        }
    }

    /**
     * After the advert, the feature plays, or in only-play-advert mode playing ends.
     */
    private void onAdvertEnd() {
        endAdvertView();
        if (mIsOnlyPlayAdvert) {
            finishOnlyAdvert();
        } else {
            playFeature();
        }
    }

    /**
     * Skips to the head point when asked, once the feature plays.
     */
    @Override
    protected void onPlaybackStarted() {
        // The advert's start records no statistics and never skips the header.
        if (mAdvertPlaying) {
            return;
        }
        TrackYoukuStatis.playStart(Track.getSessionId(), String.valueOf(mDefinition), String.valueOf(mPlayItem.getStartPosition()));
        // Seeks only when a header point exists and playback is before it. For example, with
        // headPoint 90000 and a start at 0, it seeks to 90000 and reports onSkipHeader(90); a
        // start position past 90000 does not seek.
        if (mNeedSkipHeader && mPlayInfo.headPoint > 0 && getCurrentPosition() < mPlayInfo.headPoint) {
            seekTo(mPlayInfo.headPoint);
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onSkipHeader(mPlayInfo.headPoint / 1000);
            }
        }
    }

    /**
     * During the advert, updates the advert bar; during the feature, reports progress, the mid
     * advert points reached and the tail point.
     */
    @Override
    protected void onProgress(int position, int duration, int secondaryProgress) {
        // During the advert, progress goes only to the advert bar, not to the manager.
        if (mAdvertPlaying) {
            showAdvertBar(position, duration);
            return;
        }
        super.onProgress(position, duration, secondaryProgress);
        TrackYoukuStatis.playHeart(position);
        ArrayList<Float> points = getMidPointsInfo();
        if (points != null) {
            for (Float point : points) {
                // Points are seconds, so a point of 300.0 fires once the position reaches 300000
                // ms. Set.add returns false for a point already passed, so it fires once.
                if (position >= point * 1000 && mMidPointsPassed.add(point) && mPlayerMonitor != null) {
                    mPlayerMonitor.onMidAdvertWillPlay();
                }
            }
        }
        // With tailPoint 1500000, reaching 1500000 ms releases the player, marks it complete and
        // reports onSkipTail(1500). It then runs onPlaybackComplete, the same path as a natural
        // end, including serial play.
        if (mNeedSkipTail && mPlayInfo.tailPoint > 0 && position >= mPlayInfo.tailPoint) {
            releaseMediaPlayer();
            mState = PlayerState.STATE_PLAY_COMPLETE;
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onSkipTail(mPlayInfo.tailPoint / 1000);
            }
            onPlaybackComplete();
        }
    }

    private void showAdvertBar(int position, int duration) {
        if (mScreenView == null) {
            return;
        }
        VideoAdvertView advertView = mScreenView.getVideoAdvertView();
        // Rounds the seconds left up: with duration 15000 and position 3200, (11800 + 999) / 1000
        // gives 12.
        advertView.showAdCountDownText((duration - position + 999) / 1000);
        if (mIsSmall) {
            advertView.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_SMALL, 0, "");
        } else if (canCloseTrueViewAdvert()) {
            advertView.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_END, 0, AD_CLOSE_END_TEXT);
        } else {
            // Seconds until closing, by integer division: with a close time of 5 and position
            // 3200, 5 - 3 gives 2.
            advertView.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_COUNTING,
                    AdvertManager.getInstance().getCloseTime() - position / 1000, AD_CLOSE_COUNTING_TEXT);
        }
        advertView.setAdvertDetailVisibility(mIsSmall ? View.GONE : View.VISIBLE);
        advertView.setAdvertVipVisibility(mIsSmall, View.VISIBLE);
    }

    /**
     * An advert that fails to play gives way to the feature.
     */
    @Override
    public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
        // A failing advert is logged, released and ended into the feature, or the only-advert
        // finish. Returning true keeps the manager's own error handling from running.
        if (mAdvertPlaying) {
            LG.e(TAG, "advert error what : " + what + " extra : " + extra);
            releaseMediaPlayer();
            onAdvertEnd();
            return true;
        }
        return super.onError(mp, what, extra);
    }

    /**
     * The advert ends into the feature; the feature ends into the next video when serial play is
     * on and there is one.
     */
    @Override
    protected void onPlaybackComplete() {
        if (mAdvertPlaying) {
            onAdvertEnd();
            return;
        }
        TrackYoukuStatis.playEnd();
        // When the next video starts loading, the manager's completion handling is skipped.
        if (mNeedPlaySerial && playNext()) {
            return;
        }
        super.onPlaybackComplete();
    }

    private boolean playNext() {
        PlayList<?> list = mDataSource.getPlayList();
        // When the list is at its end but the detail names a next video, that video is appended
        // with its id and title.
        if (!list.hasNext() && mPlayInfo.nextVideo != null) {
            PlayItemBuilder next = new PlayItemBuilder(mPlayInfo.nextVideo.videoid);
            next.setTitle(mPlayInfo.nextVideo.title);
            mDataSource.addPlayItem(next);
        }
        if (!list.hasNext()) {
            return false;
        }
        // Marks a load as pending, then notifies the data source with VALUE_ONE; the monitor gets
        // onPlayOver with the current item's builder.
        mLoading = true;
        mDataSource.notifyEvent(PlayerDataSource.VALUE_ONE, null);
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onPlayOver(mDataSource.getCurrentItem().toBuilder());
            mPlayerMonitor.onStartLoading();
        }
        return true;
    }

    public boolean isAdvertInPlayback() {
        return mAdvertPlaying;
    }

    public boolean isTrueViewAdvert() {
        return mAdvertPlaying && AdvertManager.getInstance().isTrueViewAdvert();
    }

    public boolean canCloseTrueViewAdvert() {
        // The position goes to AdvertManager in whole seconds; outside an advert this is always
        // false.
        return mAdvertPlaying && AdvertManager.getInstance().canCloseTrueViewAdvert(getCurrentPosition() / 1000);
    }

    /**
     * Skips a true-view advert that may be closed to the feature.
     */
    public boolean closeTrueViewAdvert() {
        if (!canCloseTrueViewAdvert()) {
            return false;
        }
        // Closing takes the same path as an advert that ends by itself.
        onAdvertEnd();
        return true;
    }

    public void setPauseAdvertShow(boolean show) {
        mPauseAdvertShow = show;
    }

    /**
     * The host's text, colour and size for the pause advert, whose image is shown at width x height.
     */
    public void setPauseAdvertShowData(AdInfo adInfo, PauseAdvertShowParams params, int width, int height) {
        // A null adInfo keeps the earlier one; params is written to, so it must not be null.
        if (adInfo != null) {
            mPauseAdInfo = adInfo;
        }
        params.setWidth(width);
        params.setHeight(height);
        mPauseAdParams = params;
    }

    private void dismissPauseAdvert() {
        if (mPauseAdvertShowing) {
            // The flag is cleared first, so a repeated call neither hides the advert nor notifies
            // the monitor twice.
            mPauseAdvertShowing = false;
            mScreenView.hidePauseAdvert();
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onDismissPauseAdvert();
            }
        }
    }

    /**
     * The mid advert points of the video detail, in seconds; null when it has none.
     */
    public ArrayList<Float> getMidPointsInfo() {
        VideoInfo videoInfo = mPlayItem == null ? null : mPlayItem.getVideoInfo();
        // Null when there is no item, no detail or no advert result.
        return videoInfo == null || videoInfo.adv_result == null ? null : videoInfo.adv_result.points;
    }

    public List<Integer> getSupportDefinitions() {
        List<Integer> definitions = new ArrayList<Integer>();
        // Empty with no play info or no streams; otherwise each stream quality is converted to a
        // definition.
        if (mPlayInfo != null && !mPlayInfo.hasNoStreams()) {
            for (Integer quality : mPlayInfo.streamList.getSystemQualities()) {
                definitions.add(QualityConvertUtil.quality2Definition(quality));
            }
        }
        return definitions;
    }

    public int getCurrentDefinition() {
        return mDefinition;
    }

    /**
     * Keeps the definition as the preferred one and, while the feature plays, switches to its
     * stream at the same position.
     */
    public void changeDefinition(int definition) {
        PlayerSettings.setPreferDefinition(definition);
        // The preference is stored even when no switch happens, with no play info, during an
        // advert or before a stream is chosen. The next onPlayInfo then uses it.
        if (mPlayInfo == null || mPlayInfo.hasNoStreams() || mAdvertPlaying || mStream == null) {
            return;
        }
        StreamList.Stream stream = mPlayInfo.streamList.getSystemStream(QualityConvertUtil.definition2Quality(definition));
        // A lookup that returns the current stream does nothing; a different stream reopens at the
        // current position.
        if (stream != null && stream != mStream) {
            int position = getCurrentPosition();
            mStream = stream;
            mDefinition = QualityConvertUtil.quality2Definition(stream.quality);
            openVideo(stream.uri, position);
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onDefinitionChanged(mDefinition);
            }
        }
    }

    public List<VideoInfo.LanguageBean> getLanguages() {
        List<VideoInfo.LanguageBean> languages = mPlayItem == null ? null : mPlayItem.getLanguages();
        // Never null, so callers can iterate it directly.
        return languages == null ? new ArrayList<VideoInfo.LanguageBean>() : languages;
    }

    /**
     * The item's language, else the video's first one; null when the video has none.
     */
    public VideoInfo.LanguageBean getCurrentLanguage() {
        List<VideoInfo.LanguageBean> languages = getLanguages();
        VideoInfo.LanguageBean current = mPlayItem == null ? null : mPlayItem.getLanguage();
        for (VideoInfo.LanguageBean bean : languages) {
            // Matched by langcode; an item language that the video lacks falls back to the first
            // language.
            if (current != null && bean.langcode.equals(current.langcode)) {
                return bean;
            }
        }
        return languages.isEmpty() ? null : languages.get(0);
    }

    /**
     * Reloads the detail in the language, if the video has it, and plays on from the same position
     * (from the start when an advert plays).
     */
    public void changeLanguage(VideoInfo.LanguageBean language) {
        for (VideoInfo.LanguageBean bean : getLanguages()) {
            // An unknown langcode does nothing. During the feature the current position becomes
            // the item's start position; during an advert the advert view ends and the start
            // position is kept.
            if (bean.langcode.equals(language.langcode)) {
                mPlayItem.setLanguage(bean);
                mPlayItem.setChangeLanguage(true);
                if (mAdvertPlaying) {
                    endAdvertView();
                } else {
                    mPlayItem.setStartPosition(getCurrentPosition());
                }
                releaseMediaPlayer();
                // Idle with a load pending; the reloaded onPlayInfo sees isChangeLanguage, skips
                // the pre-roll and plays the feature.
                mState = PlayerState.STATE_IDLE;
                mLoading = true;
                mDataSource.start();
                return;
            }
        }
    }

    public int getVideoHeaderTime() {
        // 0 before a play info exists; the value is compared with playback positions in ms.
        return mPlayInfo == null ? 0 : mPlayInfo.headPoint;
    }

    public int getVideoTailTime() {
        return mPlayInfo == null ? 0 : mPlayInfo.tailPoint;
    }

    public boolean isVrVideo() {
        return mPlayInfo != null && mPlayInfo.getBooleanExtra(PlayInfo.KEY_VIDEO_IS_VR);
    }

    /**
     * Turns the VR view by fraction degrees: flag 0 left, 1 right, 2 up, 3 down.
     */
    public void driftVrVideoOrientation(int flag, float fraction) {
        // Flag 0 subtracts from yaw, 1 adds to it, 2 adds to pitch and 3 subtracts from it; other
        // flags change nothing. For example, flag 0 with fraction 5 from 0 gives yaw -5.
        if (flag == 0 || flag == 1) {
            mVrYaw += flag == 0 ? -fraction : fraction;
        } else if (flag == 2 || flag == 3) {
            mVrPitch += flag == 2 ? fraction : -fraction;
        }
    }

    public boolean isVrReseted() {
        // Exact float comparison, so it is true after a reset or only when the moves cancel
        // exactly.
        return mVrYaw == 0 && mVrPitch == 0;
    }

    public void resetVrVideoPosition() {
        mVrYaw = 0;
        mVrPitch = 0;
    }

    /**
     * Keeps the advert action's values; the only-play-advert action also sets that mode.
     */
    public void setAdvertAction(String action, Map<Object, Object> map) {
        mAdvertActions.put(action, map);
        if (ACTION_ONLY_PLAY_AD.equals(action)) {
            // Only this action switches the mode, with false as the default passed to
            // PluginUtils.getBoolean.
            mIsOnlyPlayAdvert = PluginUtils.getBoolean(ACTION_ONLY_PLAY_AD, map, false);
        }
    }

    public Map<Object, Object> getAdvertAction(String action, Map<Object, Object> map) {
        return mAdvertActions.get(action);
    }

    public void setPlayerAction(String action, Map<Object, Object> map) {
        mPlayerActions.put(action, map);
    }

    public Map<Object, Object> getPlayerAction(String action, Map<Object, Object> map) {
        return mPlayerActions.get(action);
    }
}
