package com.youku.player;

/**
 * The host's statistics callback; the player keeps it.
 */
public interface PlayStatCallback {
}
