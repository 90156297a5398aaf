package com.youku.player.entity;

/**
 * Signing data of a video detail; URLs are signed only when token, sid and oip are all set.
 */
public class SidData {
    public String token;
    public String sid;
    public String oip;
}
