package com.youku.player.entity;

/**
 * The live detail answered by the API for a live id. live_code 1 means the streams work;
 * otherwise results.broadcast_video names the backup video.
 */
public class LiveInfo {
    public String status;
    public int code;
    public String desc;
    public int live_code;
    public LiveResults results;

    public static class LiveResults {
        public LiveUrlBean hd2;
        public LiveUrlBean hd;
        public LiveUrlBean sd;
        public String broadcast_video;
    }

    public static class LiveUrlBean {
        public String m3u8_url;
    }
}
