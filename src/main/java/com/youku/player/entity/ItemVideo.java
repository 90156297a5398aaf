package com.youku.player.entity;

/**
 * The video that follows in a series.
 */
public class ItemVideo {
    public String videoid;
    public String title;
}
