/*
 * Gson fills these public fields by matching the JSON keys of the video answer, so renaming a
 * field stops it from being read. The nested classes model the answer's points, prompt, languages
 * and per-format url lists. A key missing from the answer leaves its field null or 0.
 */
package com.youku.player.entity;

import java.util.ArrayList;

/**
 * The video detail answered by the API for a video id.
 */
public class VideoInfo {
    public String status;
    public int code;
    public String desc;

    public String videoid;
    public String videoid_play;
    public String title;
    public String showname;
    public String showid;
    public String cats;
    public int paid;
    public int pay_type;
    public String try_type;
    public int totalseconds;
    public int is_panorama;
    public String vip;
    public String pk_odshow;
    public String show_vthumburl;
    public String img_hd;

    public SidData sid_data;
    public ArrayList<Attachment> attachment;
    public ItemVideo next_video;
    public AdInfo adv_result;
    public VipPrompt vip_prompt;
    public VideoUrlResults results;
    public ArrayList<LanguageBean> languages;
    public ArrayList<Point> points;

    /**
     * The start of the point of that type ("head" or "tail") in milliseconds, or 0 when the video
     * has none.
     */
    public int getHeadAndTailPoint(String type) {
        if (points != null) {
            for (Point point : points) {
                // The first point of a matching type wins, and null entries are skipped. For
                // example, with points [{head,5000},{tail,90000}], asking for "tail" returns
                // 90000.
                if (point != null && type.equals(point.type)) {
                    return point.start;
                }
            }
        }
        // Both "no such point" and "no points at all" return 0, the same value as a point that
        // starts at 0, so callers cannot tell these apart.
        return 0;
    }

    public static class Point {
        public String type;
        public int start;
    }

    public static class VipPrompt {
        public String reason;
        public String link;
    }

    public static class LanguageBean {
        public String langcode;
        public String lang;
    }

    /**
     * Each field holds one format's list of url entries, and a format missing from the answer
     * stays null.
     */
    public static class VideoUrlResults {
        public ArrayList<VideoUrlBean> hd4;
        public ArrayList<VideoUrlBean> hd3;
        public ArrayList<VideoUrlBean> hd2;
        public ArrayList<VideoUrlBean> mp4;
        public ArrayList<VideoUrlBean> flvhd;
        public ArrayList<VideoUrlBean> m3u8_hd3;
        public ArrayList<VideoUrlBean> m3u8_hd;
        public ArrayList<VideoUrlBean> m3u8_mp4;
        public ArrayList<VideoUrlBean> m3u8_flv;

        public static class VideoUrlBean {
            public String url;
            public String adv;
            public int watermark;
            public int seconds;
            public long milliseconds_video;
            public long milliseconds_audio;
        }
    }
}
