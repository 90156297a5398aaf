package com.youku.player.entity;

/**
 * A file that comes with a video, such as a subtitle.
 */
public class Attachment {
    public String type;
    public String lang;
    public String attrachment;
}
