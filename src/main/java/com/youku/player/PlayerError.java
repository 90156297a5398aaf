/*
 * Categories of playback failure, used as the type argument of PlayerMonitor.onError.
 */
package com.youku.player;

public enum PlayerError {
	UNKNOWN, INTERNAL, NETWORK, FILESYSTEM, NO_SUPPORT
}
