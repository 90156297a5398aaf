package com.youku.videoplayer.adverts;

/**
 * Stand-in for the host app's advert interface. TvMediaPlayer only keeps the listener.
 */
public interface IAdvertControl {

    interface OnAdShowListener {
    }
}
