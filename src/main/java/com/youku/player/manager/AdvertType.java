package com.youku.player.manager;

/**
 * A pre-roll advert is either normal or true-view (one that can be closed after a while).
 */
public enum AdvertType {
    NORMAL, TRUE_VIEW
}
