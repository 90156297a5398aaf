package com.youku.player.entity;

/**
 * The device configuration answered by the API and saved by PlayerUACheckUtils.
 */
public class PlayerDecodeConfig {
    public PlayerTypes player_types;
    public int p2p;
    public int hls_v3;
    public int h265;
    public int resolution;
    public boolean enable;
    public int report_period;
    public int ad_detail;
    public int ad_time_out;
    public int midad_time_out;
}
