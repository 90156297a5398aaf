package com.youku.player.manager;

/**
 * Where a url item's media is: VIDEO_TYPE_NET marks a network source; any other is local.
 */
public enum VideoSourceType {
    VIDEO_TYPE_NET
}
