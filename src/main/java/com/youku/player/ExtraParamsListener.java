package com.youku.player;

/**
 * Gives the statistics the host's values for the video that plays.
 */
public interface ExtraParamsListener {

    String getVid();
}
