/*
 * The constructor chosen fixes playType and fills only its own fields: vid for a video, liveId and
 * live_name for a live id, or uri and videoSource for a url. Every other field comes from the
 * setters, with 0 or null until set. Because the url constructor can also yield PLAY_TYPE_LIVE,
 * with liveId left null, a reader must tell a live id from a live url by checking which of liveId
 * and uri is set.
 */
package com.youku.player.entity;

import android.os.Bundle;

import com.youku.player.manager.VideoSourceType;

/**
 * What the host asks to play: a video id (play type 0), a live channel by id or url (type 1) or
 * a url (type 2), with the item's options.
 */
public class PlayItemBuilder {
    public static final int PLAY_TYPE_VOD = 0;
    public static final int PLAY_TYPE_LIVE = 1;
    public static final int PLAY_TYPE_URI = 2;

    /**
     * playType has no setter, so only the constructor decides it.
     */
    private int playType;
    private String vid;
    private String uri;
    private String liveId;
    private String live_name;
    private String videoSource;
    private VideoSourceType mVideoSourceType;
    private String title;
    /**
     * posterImgUrl is public and can also be filled by setPoster.
     */
    public String posterImgUrl;
    private String summary;
    private Bundle reserved;
    private int startPosition;
    private int adStartPosition;
    private int midAdStartPosition;
    private boolean liveVodVideo;
    private boolean fromPlayRecord;
    private String preAdPreviewId;
    private String pauseAdPreviewId;
    private String midAdPreviewId;

    /** A video id. */
    public PlayItemBuilder(String vid) {
        this.playType = PLAY_TYPE_VOD;
        this.vid = vid;
    }

    /** A live channel by id, without a url. */
    public PlayItemBuilder(String liveId, String liveName) {
        this.playType = PLAY_TYPE_LIVE;
        this.liveId = liveId;
        this.live_name = liveName;
    }

    /** A url, live or not. */
    public PlayItemBuilder(String uri, boolean isLive, VideoSourceType type) {
        // For example, new PlayItemBuilder(u, true, t) gives type 1 with uri u and liveId null,
        // while passing false gives type 2.
        this.playType = isLive ? PLAY_TYPE_LIVE : PLAY_TYPE_URI;
        this.uri = uri;
        // videoSource starts as the uri and may be replaced through setVideoSource, while getUri
        // keeps the original value.
        this.videoSource = uri;
        this.mVideoSourceType = type;
    }

    public int getPlayType() {
        return playType;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Setting a vid leaves playType unchanged, so a url item given a vid still reports type 2.
     */
    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getUri() {
        return uri;
    }

    public String getLiveId() {
        return liveId;
    }

    /**
     * Setting a live id leaves playType unchanged, and live_name stays as the constructor set it.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getLive_name() {
        return live_name;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public VideoSourceType getmVideoSourceType() {
        return mVideoSourceType;
    }

    public void setmVideoSourceType(VideoSourceType type) {
        this.mVideoSourceType = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoster(String poster) {
        this.posterImgUrl = poster;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setReserved(Bundle reserved) {
        this.reserved = reserved;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public int getAdStartPosition() {
        return adStartPosition;
    }

    public void setAdStartPosition(int adStartPosition) {
        this.adStartPosition = adStartPosition;
    }

    public int getMidAdStartPosition() {
        return midAdStartPosition;
    }

    public boolean isLiveVodVideo() {
        return liveVodVideo;
    }

    public void setLiveVodVideo(boolean liveVodVideo) {
        this.liveVodVideo = liveVodVideo;
    }

    public boolean isFromPlayRecord() {
        return fromPlayRecord;
    }

    public void setFromPlayRecord(boolean fromPlayRecord) {
        this.fromPlayRecord = fromPlayRecord;
    }

    public String getPreAdPreviewId() {
        return preAdPreviewId;
    }

    public void setPreAdPreviewId(String id) {
        this.preAdPreviewId = id;
    }

    public String getPauseAdPreviewId() {
        return pauseAdPreviewId;
    }

    public void setPauseAdPreviewId(String id) {
        this.pauseAdPreviewId = id;
    }

    public String getMidAdPreviewId() {
        return midAdPreviewId;
    }

    public void setMidAdPreviewId(String id) {
        this.midAdPreviewId = id;
    }
}
