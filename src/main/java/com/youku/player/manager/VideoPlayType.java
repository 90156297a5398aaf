package com.youku.player.manager;

/**
 * The kind of item that is playing, sent with PlayerMonitor.onVideoType.
 */
public enum VideoPlayType {
    VOD, LIVE, URI
}
