package com.youku.player;

/**
 * Why loading a video's play data failed, sent with PlayerMonitor.onLoadFail.
 */
public enum LoadFailure {
    /** The API could not be reached. */
    NETWORK,
    /** The API answered with an error, or an answer that could not be read. */
    SERVER,
    /** The video can't be played: the detail reports an error code (such as VIP only). */
    VIDEO,
    /** No stream that this device can play. */
    NO_STREAM
}
