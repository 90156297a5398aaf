/*
 * Keeps the play list and the listener lists, and turns a request for the current item into a
 * background load whose results come back on the main thread. requestData bumps mRequestId and
 * queues loadPlayDetail on a single-thread executor. The worker fetches the item's detail, play
 * info and pause advert, then posts them to the main handler. Each result post, like each error
 * post, is dropped unless its id still matches mRequestId, so stop, release or a newer request
 * silently cancels older results. notifyEvent moves through the list and restarts loading, or
 * reports the end of playing.
 */
package com.youku.player.manager.datasource;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.youku.player.PlayerDataRequest;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.logger.LG;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.PlayInfo;
import com.youku.player.manager.VideoSourceType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player's data source: the items in a PlayList, the current item's detail loaded on a
 * worker thread, and the results handed to the listeners on the main thread.
 */
public class DefaultPlayerDataSource implements PlayerDataSource, PlayDetailListener {

    private final PlayList<PlayItem> mPlayList = new PlayList<PlayItem>();
    private final List<PlayerListener> mPlayerListeners = new ArrayList<PlayerListener>();
    private final List<PlayerCallback> mPlayerCallbacks = new ArrayList<PlayerCallback>();
    private final List<AdInfoListener> mAdInfoListeners = new ArrayList<AdInfoListener>();
    private final List<PlaylistListener> mPlaylistListeners = new ArrayList<PlaylistListener>();
    private final List<PlayItemListener> mPlayItemListeners = new ArrayList<PlayItemListener>();
    /**
     * A single worker thread runs loads one at a time in request order, so two loads never share
     * mDetailError at once.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Worker results reach listeners only through this handler, so listeners run on the main
     * thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PlaylistType mPlaylistType = PlaylistType.normal;
    private VideoInfo.LanguageBean mLanguage;
    /**
     * True from requestData until stop, an error report or the end of the list.
     */
    private boolean mPlaying;
    /** Counts requests, so that the result of a request that was replaced or stopped is dropped. */
    private volatile int mRequestId;
    /**
     * Set by onError on the worker during getPlayDetail; volatile so loadPlayDetail sees it once
     * the call returns and skips building play info.
     */
    private volatile boolean mDetailError;

    @Override
    public void setLanguage(VideoInfo.LanguageBean language) {
        mLanguage = language;
    }

    @Override
    public VideoInfo.LanguageBean getLanguage() {
        return mLanguage;
    }

    @Override
    public PlayItem getCurrentItem() {
        return mPlayList.current();
    }

    @Override
    public PlayList<PlayItem> getPlayList() {
        return mPlayList;
    }

    @Override
    public void release() {
        // stop bumps the request id first, so results already queued on the main thread are
        // dropped.
        stop();
        // shutdownNow interrupts a running load and refuses new tasks, so a later requestData
        // throws RejectedExecutionException from execute; release must be the last call.
        mExecutor.shutdownNow();
    }

    @Override
    public void setPlaylistType(PlaylistType type) {
        mPlaylistType = type;
    }

    @Override
    public void start() {
        requestData(new PlayerDataRequest());
    }

    @Override
    public boolean hasPlayItems() {
        return !mPlayList.isEmpty();
    }

    @Override
    public void stop() {
        mPlaying = false;
        // Bumping the id invalidates the pending load and any posted error, without interrupting
        // the worker.
        mRequestId++;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    @Override
    public void addPlayItem(PlayItemBuilder builder) {
        PlayItem item = PlayItemConverter.createPlayItem(builder);
        // A builder the converter cannot turn into an item is skipped, and no playlist
        // notification is sent.
        if (item != null) {
            mPlayList.add(item);
            notifyPlaylistChanged();
        }
    }

    @Override
    public void setPlayItems(ArrayList<PlayItemBuilder> builders) {
        // Replaces the whole list; playlist listeners are told once, after the new items are in.
        mPlayList.clear();
        mPlayList.addAll(PlayItemConverter.toPlayItems(builders));
        notifyPlaylistChanged();
    }

    @Override
    public void insertPlayItems(ArrayList<PlayItemBuilder> builders, int position) {
        mPlayList.addAll(position, PlayItemConverter.toPlayItems(builders));
        notifyPlaylistChanged();
    }

    @Override
    public void setPlayItemBuilder(PlayItemBuilder builder) {
        ArrayList<PlayItemBuilder> builders = new ArrayList<PlayItemBuilder>();
        builders.add(builder);
        setPlayItems(builders);
    }

    /**
     * Loads the current item's detail, in the source's language when one is set.
     */
    @Override
    public void requestData(final PlayerDataRequest requestInfo) {
        final PlayItem item = getCurrentItem();
        // With no current item nothing changes: mPlaying and the request id stay as they were.
        if (item == null) {
            return;
        }
        if (mLanguage != null) {
            item.setLanguage(mLanguage);
        }
        mPlaying = true;
        // The id is taken before the listeners run, so a request made from onCurrentItemChanged
        // supersedes this one.
        final int requestId = ++mRequestId;
        // Item listeners are called on the caller's thread before loading starts.
        for (PlayItemListener listener : mPlayItemListeners) {
            listener.onCurrentItemChanged(item);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                loadPlayDetail(item, requestInfo, requestId);
            }
        });
    }

    private void loadPlayDetail(final PlayItem item, PlayerDataRequest request, final int requestId) {
        // ERROR_CODE_4000 stays only for exceptions that none of the specific catches match.
        int error = PlayerCallback.ERROR_CODE_4000;
        String message;
        try {
            // Reset for each load. An error reported through onError during getPlayDetail sets the
            // flag and ends the load here, because onError has already posted the error.
            mDetailError = false;
            item.getPlayDetail(this, request);
            if (mDetailError) {
                return;
            }
            final PlayInfo playInfo = item.createPlayInfo();
            AdInfo adInfo = null;
            // A failing pause-advert fetch is only logged; ad listeners then receive null and the
            // play info is still delivered.
            try {
                adInfo = item.getPlayAdImage(request);
            } catch (Exception e) {
                LG.e(TAG, "getPlayAdImage " + e);
            }
            final AdInfo pauseAdInfo = adInfo;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked on the main thread, so a stop or newer request made after the worker
                    // finished still wins.
                    if (requestId != mRequestId) {
                        return;
                    }
                    // Ad listeners are told before the null check, so they hear about the advert
                    // even when the play info is missing.
                    for (AdInfoListener listener : mAdInfoListeners) {
                        listener.receiveAdInfo(pauseAdInfo);
                    }
                    if (playInfo == null) {
                        notifyError(item, PlayerCallback.ERROR_CODE_4005, "no play info");
                        return;
                    }
                    for (PlayerListener listener : mPlayerListeners) {
                        // Code 0 marks a successful item change; notifyError passes its error code
                        // through the same call.
                        listener.onPlayItemChanged(item, 0);
                    }
                    for (PlayerListener listener : mPlayerListeners) {
                        listener.onPlayInfo(playInfo);
                    }
                }
            });
            // Success returns here; only exceptions fall through to the error report below.
            return;
        } catch (IOException e) {
            // Specific catches come before Exception: IO maps to 4001, parse to 4002, security to
            // 4003 and player errors to 4004, each with its own message format.
            error = PlayerCallback.ERROR_CODE_4001;
            message = e.toString();
        } catch (ParseException e) {
            error = PlayerCallback.ERROR_CODE_4002;
            message = e.getMessage();
        } catch (com.youku.player.base.api.exception.SecurityException e) {
            error = PlayerCallback.ERROR_CODE_4003;
            message = e.getMessage();
        } catch (PlayerException e) {
            error = PlayerCallback.ERROR_CODE_4004;
            message = e.getCode() + " " + e.getMessage();
        } catch (Exception e) {
            message = e.toString();
        }
        LG.e(TAG, "loadPlayDetail error " + error + " : " + message);
        postError(item, error, message, requestId);
    }

    @Override
    public void onDetailLoaded(PlayItem playItem, int code) {
        LG.d(TAG, "onDetailLoaded code : " + code);
    }

    @Override
    public void onBizzTypeChanged(PlayerCallback.BizzType type) {
        LG.d(TAG, "onBizzTypeChanged : " + type);
    }

    @Override
    public void onError(PlayerCallback.BizzType type, int code, String message) {
        // Runs on the worker while getPlayDetail is in progress. The post carries the id current
        // at that moment and getCurrentItem() rather than the item being loaded.
        mDetailError = true;
        postError(getCurrentItem(), code, message, mRequestId);
    }

    private void postError(final PlayItem item, final int code, final String message, final int requestId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (requestId == mRequestId) {
                    notifyError(item, code, message);
                }
            }
        });
    }

    /**
     * Reports an error code: the listeners get it as the item's error, the callbacks with its message.
     */
    private void notifyError(PlayItem item, int code, String message) {
        // The nested loops call each callback once per listener. Two listeners and three callbacks
        // give six notifyError calls, and with no listeners the callbacks get none.
        mPlaying = false;
        for (PlayerListener listener : mPlayerListeners) {
            listener.onPlayItemChanged(item, code);
            for (PlayerCallback callback : mPlayerCallbacks) {
                callback.notifyError(listener, code, message, item);
            }
        }
    }

    /**
     * VALUE_ONE plays the next item, VALUE_TWO the previous one and VALUE_THREE the item at the
     * bundle's KEY_INDEX; the end of the list ends playing (onPlayEnd).
     */
    @Override
    public void notifyEvent(int event, Bundle bundle) {
        PlayItem item = null;
        if (event == VALUE_ONE) {
            item = mPlayList.next();
        } else if (event == VALUE_TWO) {
            item = mPlayList.previous();
        } else if (event == VALUE_THREE && bundle != null) {
            int index = bundle.getInt(KEY_INDEX, INVALID_INDEX);
            // An index outside 0 to size-1, or a bundle without KEY_INDEX, gives null and ends
            // playing.
            item = index >= 0 && index < mPlayList.size() ? mPlayList.get(index) : null;
        }
        if (item != null) {
            // start sends a fresh PlayerDataRequest through requestData, which loads whatever
            // getCurrentItem returns.
            start();
        } else {
            // Any other event, or a null bundle for VALUE_THREE, also lands here and fires
            // onPlayEnd.
            mPlaying = false;
            for (PlayerListener listener : mPlayerListeners) {
                listener.onPlayEnd();
            }
        }
    }

    @Override
    public void addPlayerCallback(PlayerCallback playerCallback) {
        mPlayerCallbacks.add(playerCallback);
    }

    @Override
    public void addAdInfoListener(AdInfoListener mAdInfoListener) {
        mAdInfoListeners.add(mAdInfoListener);
    }

    @Override
    public void addPlaylistListener(PlaylistListener listener) {
        mPlaylistListeners.add(listener);
    }

    @Override
    public void addPlayerListener(PlayerListener mPlayerListener) {
        mPlayerListeners.add(mPlayerListener);
    }

    @Override
    public void addPlayItemListener(PlayItemListener mPlayItemListener) {
        mPlayItemListeners.add(mPlayItemListener);
    }

    private void notifyPlaylistChanged() {
        for (PlaylistListener listener : mPlaylistListeners) {
            listener.onPlaylistChanged(mPlayList);
        }
    }

    /**
     * Plays again what a saved Bundle names: KEY_VID, KEY_TVID (a live id) or KEY_URI, with
     * KEY_TITLE and KEY_START_POSITION.
     */
    @Override
    public void restoreState(Bundle savedState) throws IllegalArgumentException {
        if (savedState == null) {
            throw new IllegalArgumentException("no saved state");
        }
        PlayItemBuilder builder;
        // Keys are tried in the order VID, TVID, URI, so a bundle holding several plays the VID;
        // empty strings count as missing.
        if (!TextUtils.isEmpty(savedState.getString(KEY_VID))) {
            builder = new PlayItemBuilder(savedState.getString(KEY_VID));
        } else if (!TextUtils.isEmpty(savedState.getString(KEY_TVID))) {
            builder = new PlayItemBuilder(savedState.getString(KEY_TVID), "");
        } else if (!TextUtils.isEmpty(savedState.getString(KEY_URI))) {
            // A restored URI is always treated as a network source.
            builder = new PlayItemBuilder(savedState.getString(KEY_URI), false, VideoSourceType.VIDEO_TYPE_NET);
        } else {
            throw new IllegalArgumentException("saved state names no video");
        }
        builder.setTitle(savedState.getString(KEY_TITLE));
        // A missing position restores from 0.
        builder.setStartPosition(savedState.getInt(KEY_START_POSITION, 0));
        // The restored item replaces the whole list; loading begins only when start or requestData
        // is called.
        setPlayItemBuilder(builder);
    }
}
