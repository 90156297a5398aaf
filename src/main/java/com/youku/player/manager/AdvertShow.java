package com.youku.player.manager;

/**
 * The window an advert plays in.
 */
public enum AdvertShow {
    FULLSCREEN, SMALL
}
