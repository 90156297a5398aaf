/*
 * Callbacks through which player events reach a listener: loading start and outcome, play, pause
 * and stop, progress and buffering, adverts, definition and language changes, the current play
 * item and skip points, previous/next availability, errors, and preparation. Implementers must
 * define every method, even ones they ignore.
 */
package com.youku.player;

import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AdvertShow;
import com.youku.player.manager.AdvertType;
import com.youku.player.manager.VideoPlayType;

import java.util.HashMap;

public interface PlayerMonitor {
	
	/**
	 * Interface fields are implicitly public static final, so TAG is one constant shared by every
	 * implementer.
	 */
	static String TAG = PlayerMonitor.class.getSimpleName();

	// start
	void onStartLoading();

	// load
	void onLoadFail(LoadFailure loadFailure, HashMap<String, Object> infoMap);
	void onLoadSuccess();

	// complete
	void onComplete();

	// play
	void onPlay();
	void onPause();
	void onStop();

	// progress
	void onProgressUpdated(int currentPosition, int totalDuration, int secondaryProgress);
	void onDecodeChanged(boolean support, int cutTime, int currentPosition);
	void onBufferingSize(int size);
	void onSeekComplete();
	void onBuffering(int bufferingProgress, boolean warning, int currentPosition);

	// advert
	void onMidAdvertWillPlay();
	void onAdvertPlay(AdvertType type, AdvertShow mode);
	void onShowPauseAdvert();
	void onDismissPauseAdvert();

	// definition & language
	void onDefinitionChanged(int definition);
	void onLanguageChanged(int language);

	// play info
	void onPlayItemChanged(PlayItemBuilder playItem, int quality);
	void onVideoType(VideoPlayType type);
	void onSkipHeader(int second);
	void onSkipTail(int second);

	// previous and next
	void onPreviousNextStateChange(boolean previous, boolean next);
	void onPlayOver(PlayItemBuilder newPlayItem);
	
	// error
	void onError(PlayerError type, PlayerErrorInfo info, Object obj);

	// Foundation
	void onPreparing();
	void onPrepared();
	@Deprecated
	void onVideoClick();

}
