/*
 * Drives one android.media.MediaPlayer at a time through the integer state in mState and forwards
 * each stage to the optional PlayerMonitor. openVideo replaces any earlier player, registers this
 * object for all six MediaPlayer callbacks and prepares asynchronously. onPrepared then seeks to
 * the remembered start position and starts playback, which schedules a one-second progress tick on
 * the main-looper handler. pause, stop, onCompletion and onError cancel that tick, and stop or
 * onError also free the MediaPlayer. Subclasses hook in through onPlaybackStarted, onProgress and
 * onPlaybackComplete.
 */
package com.youku.player.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.youku.jni.YoukuMediaPlayerConstants.PlayerState;
import com.youku.player.PlayerError;
import com.youku.player.PlayerErrorInfo;
import com.youku.player.PlayerMonitor;
import com.youku.player.base.logger.LG;
import com.youku.player.widget.YoukuScreenView;

/**
 * The playback engine: Android's MediaPlayer (the system decoder) on the screen view's surface.
 * It runs on the main thread, reports to the PlayerMonitor and ticks progress each second.
 */
public class PlayerManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener {

    private static final String TAG = "PlayerManager";

    /**
     * Milliseconds between progress reports; the first report comes one interval after playback
     * starts or resumes, not at once.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    protected final Context mContext;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected YoukuScreenView mScreenView;
    protected PlayerMonitor mPlayerMonitor;
    /**
     * Every public method and callback checks this before touching mMediaPlayer, which is null in
     * IDLE after an error and after stop.
     */
    protected int mState = PlayerState.STATE_IDLE;

    private MediaPlayer mMediaPlayer;
    /**
     * Applied in onPrepared; seekTo during OPENING overwrites it, so the latest seek before
     * preparation wins.
     */
    private int mStartPosition;
    /**
     * Reset to 0 on each openVideo so a new video does not inherit the previous video's buffer
     * level.
     */
    private int mBufferPercent;

    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // The tick reschedules itself only while playing, so a tick that fires after pause or
            // completion ends the loop without reporting.
            if (mState == PlayerState.STATE_PLAYING) {
                // Secondary progress turns the buffer percent into milliseconds: 40 percent of a
                // 120000 ms video gives 40 * 120000 / 100 = 48000.
                onProgress(getCurrentPosition(), getDuration(), mBufferPercent * getDuration() / 100);
                mHandler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public PlayerManager(Context context) {
        mContext = context;
    }

    public void setScreenView(YoukuScreenView screenView) {
        mScreenView = screenView;
    }

    public void setPlayerMonitor(PlayerMonitor playerMonitor) {
        mPlayerMonitor = playerMonitor;
    }

    /**
     * Opens the url on a new MediaPlayer and starts it from the position (ms) once prepared.
     */
    protected void openVideo(String url, int startPosition) {
        LG.d(TAG, "openVideo " + url + " from " + startPosition);
        // Freeing the previous player and its pending tick first keeps callbacks and progress from
        // an old video away from the new state.
        releaseMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnSeekCompleteListener(this);
        mStartPosition = startPosition;
        mBufferPercent = 0;
        try {
            // Without a screen view the player is prepared with no display surface.
            if (mScreenView != null) {
                mMediaPlayer.setDisplay(mScreenView.getSurfaceView().getHolder());
            }
            mMediaPlayer.setDataSource(url);
            // OPENING is set only after setDataSource succeeds; from here until onPrepared, seekTo
            // stores the position instead of sending it.
            mState = PlayerState.STATE_OPENING;
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPreparing();
            }
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            LG.e(TAG, "openVideo " + e);
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = PlayerState.STATE_OPENED;
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onPrepared();
        }
        // A start position of 0 or less plays from the beginning without a seek.
        if (mStartPosition > 0) {
            mp.seekTo(mStartPosition);
        }
        // Playback starts right after the seek request, without waiting for onSeekComplete.
        startPlayback();
        onPlaybackStarted();
    }

    private void startPlayback() {
        mMediaPlayer.start();
        mState = PlayerState.STATE_PLAYING;
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onPlay();
        }
        // Removing any pending tick before posting keeps a single progress chain even when play is
        // called repeatedly.
        mHandler.removeCallbacks(mProgressRunnable);
        mHandler.postDelayed(mProgressRunnable, PROGRESS_INTERVAL);
    }

    /**
     * Resumes a paused or prepared playback.
     */
    public void play() {
        // From PLAYING, PLAY_COMPLETE, OPENING, IDLE, CLOSED or END this does nothing, so a
        // completed video is not restarted here.
        if (mState == PlayerState.STATE_PAUSED || mState == PlayerState.STATE_OPENED) {
            startPlayback();
        }
    }

    public void pause() {
        if (mState == PlayerState.STATE_PLAYING) {
            mMediaPlayer.pause();
            mState = PlayerState.STATE_PAUSED;
            mHandler.removeCallbacks(mProgressRunnable);
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onPause();
            }
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mProgressRunnable);
        // A second stop, or a stop after release, does nothing further. After onError the player
        // is already null, so no onStop follows an error.
        if (mMediaPlayer != null && mState != PlayerState.STATE_CLOSED) {
            releaseMediaPlayer();
            mState = PlayerState.STATE_CLOSED;
            if (mPlayerMonitor != null) {
                mPlayerMonitor.onStop();
            }
        }
    }

    public void release() {
        stop();
        // END is set even when stop had nothing to release.
        mState = PlayerState.STATE_END;
    }

    protected void releaseMediaPlayer() {
        mHandler.removeCallbacks(mProgressRunnable);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Seeks the playback to the position (ms); before it is prepared, it starts there.
     */
    public void seekTo(int position) {
        // Seeks in IDLE, CLOSED or END are dropped silently.
        if (mState == PlayerState.STATE_OPENING) {
            mStartPosition = position;
        } else if (isInPlaybackState()) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onSeekComplete();
        }
    }

    private boolean isInPlaybackState() {
        // PLAY_COMPLETE counts here, so position, duration and seeks still work on a finished
        // video.
        return mMediaPlayer != null && (mState == PlayerState.STATE_OPENED || mState == PlayerState.STATE_PLAYING
                || mState == PlayerState.STATE_PAUSED || mState == PlayerState.STATE_PLAY_COMPLETE);
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public boolean isPlaybackState() {
        return mState == PlayerState.STATE_PLAYING;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mHandler.removeCallbacks(mProgressRunnable);
        // The tick is cancelled before the state changes, so no progress report follows the
        // completion report.
        mState = PlayerState.STATE_PLAY_COMPLETE;
        onPlaybackComplete();
    }

    /**
     * Decoder errors: network and timeouts are NETWORK, unsupported or malformed media NO_SUPPORT,
     * a dead media server INTERNAL.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LG.e(TAG, "onError what : " + what + " extra : " + extra);
        releaseMediaPlayer();
        mState = PlayerState.STATE_IDLE;
        PlayerError error = PlayerError.UNKNOWN;
        // extra is tested before what, so SERVER_DIED with extra MEDIA_ERROR_IO maps to NETWORK.
        // INTERNAL is chosen only when extra matches none of the four codes, and anything else
        // stays UNKNOWN.
        if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            error = PlayerError.NETWORK;
        } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED || extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
            error = PlayerError.NO_SUPPORT;
        } else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            error = PlayerError.INTERNAL;
        }
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onError(error, new PlayerErrorInfo(what, extra, "decoder error"), null);
        }
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only the start of buffering is reported; the end of buffering and other info codes pass
        // through unreported.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mPlayerMonitor != null) {
            mPlayerMonitor.onBuffering(mBufferPercent, false, getCurrentPosition());
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onBufferingSize(percent);
        }
    }

    /**
     * Called once the opened media plays.
     */
    protected void onPlaybackStarted() {
    }

    /**
     * Called each second while playing; the default reports the progress.
     */
    protected void onProgress(int position, int duration, int secondaryProgress) {
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onProgressUpdated(position, duration, secondaryProgress);
        }
    }

    /**
     * Called when the opened media has played to its end; the default reports completion.
     */
    protected void onPlaybackComplete() {
        if (mPlayerMonitor != null) {
            mPlayerMonitor.onComplete();
        }
    }
}
