package com.youku.videoplayer.media;

/**
 * Stand-in for the host app's listener types. TvMediaPlayer only keeps them; events reach the
 * host through PlayerMonitor, so they carry no members here.
 */
public interface IMediaPlayer {

    interface OnBufferingUpdateListener {
    }

    interface OnCompletionListener {
    }

    interface OnErrorListener {
    }

    interface OnInfoListener {
    }

    interface OnPreparedListener {
    }

    interface OnSeekCompleteListener {
    }

    interface OnVideoSizeChangedListener {
    }
}
