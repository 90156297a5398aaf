/*
 * Abstract base for one entry in the player's play list. Most properties (title, vid, uri, live
 * id, start and ad positions) are read from and written to the wrapped PlayItemBuilder, while
 * category, duration, count, order, index and video info live in the item's own fields. Subclasses
 * supply getPlayDetail, which loads whatever the item needs and calls back a PlayDetailListener,
 * and createPlayInfo, which turns the loaded state into a PlayInfo; the live item needs its detail
 * loaded before createPlayInfo. Network fetches go through syncRequest, which blocks on the shared
 * player client from AppContext.
 */
package com.youku.player.manager.datasource;

import android.os.Bundle;

import com.youku.player.PlayerDataRequest;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayInfo;
import com.youku.player.manager.VideoSourceType;

import java.io.IOException;
import java.util.List;

public abstract class PlayItem {

    public static final String TAG = "PlayItem";

    protected int cid;
    protected String cateCode;
    protected String duration;
    protected int vcount;
    protected int playOrder;

    protected VideoInfo videoInfo;

    protected VideoInfo.LanguageBean language;

    protected int index;

    /**
     * New items report PLAYINFO until setBizzType changes it. The subclasses pass this value
     * to onBizzTypeChanged.
     */
    protected PlayerDataSource.PlayerCallback.BizzType mBizzType = PlayerDataSource.PlayerCallback.BizzType.PLAYINFO;

    public PlayInfo playInfo;

    /**
     * Held by reference, not copied: every delegating setter below writes into this builder, so
     * the same instance handed out by toBuilder sees the change, and setmPlayItemBuilder swaps the
     * source for all delegated getters at once.
     */
    public PlayItemBuilder mPlayItemBuilder;
    
    /**
     * Exposed both as a public field and through the accessor pair below, so writes through either
     * are seen by both.
     */
    public boolean isChangeLanguage = false;

    public PlayItem(PlayItemBuilder playItemBuilder) {
        mPlayItemBuilder = playItemBuilder;
    }

    /**
     * Implementations report to the listener, which may be null; the live item lets fetch errors
     * reach the caller, while the uri item reports an empty uri through onError instead.
     */
    public abstract void getPlayDetail(PlayDetailListener listener, PlayerDataRequest request) throws Exception;

    public boolean hasAlbum() {
        return false;
    }

    public PlayList<PlayItem> getAlbumPlayList() {
        return null;
    }

    public PlayList<PlayItem> getAlbumPlayListByPage(int curPage) {
        return null;
    }

    /**
     * Stored only; the base getLanguages returns null, so a language list exists only where a
     * subclass overrides it.
     */
    public void setLanguage(VideoInfo.LanguageBean language) {
        this.language = language;
    }

    public VideoInfo.LanguageBean getLanguage() {
        return language;
    }

    public List<VideoInfo.LanguageBean> getLanguages() {
        return null;
    }
    
    public boolean isChangeLanguage() {
    	return isChangeLanguage;
    }
    
    public void setChangeLanguage(boolean isChangeLanguage) {
    	this.isChangeLanguage = isChangeLanguage;
    }

    /**
     * Kept in the builder rather than a field, so the position survives conversion back to
     * builders; the uri item copies it into PlayInfo.retryCount.
     */
    public void setStartPosition(int startPosition) {
        mPlayItemBuilder.setStartPosition(startPosition);
    }

    public int getStartPosition() {
        return mPlayItemBuilder.getStartPosition();
    }


    public void setAdStartPosition(int pos) {
        mPlayItemBuilder.setAdStartPosition(pos);
    }
    /**
     * 获取pre、pause提早开始播放的广告时间
     */
    public int getAdStartPosition() {
        return mPlayItemBuilder.getAdStartPosition();
    }
    /**
     * 获取Mid广告提早开始的时间
     */
    public int getMidAdStartPosition(){
        return mPlayItemBuilder.getMidAdStartPosition();
    }
    /**
     * 添加视频的title
     *
     * @param videoTitle 视频的标题
     */
    public void setTitle(String videoTitle) {
        mPlayItemBuilder.setTitle(videoTitle);
    }

    public String getTitle() {
        return mPlayItemBuilder.getTitle();
    }


    public void setPoster(String poster) {
        mPlayItemBuilder.setPoster(poster);
    }

    /**
     * Reads the builder's posterImgUrl field directly, not through a getter, unlike setPoster.
     */
    public String getPoster() {
        return mPlayItemBuilder.posterImgUrl;
    }

    public void setSummary(String videoSummary) {
        mPlayItemBuilder.setSummary(videoSummary);
    }

    /**
     * 设置播放器相关参数
     */
    public void setReserved(Bundle bundle) {
        mPlayItemBuilder.setReserved(bundle);
    }


    /**
     * 添加视频id
     *
     * @param vid 视频id
     */
    public void setVid(String vid) {
        mPlayItemBuilder.setVid(vid);
    }

    /**
     * 添加视频的Uri信息
     * @param videoSource 视频的uri信息
     */
    public void setVideoSource(String videoSource) {
        mPlayItemBuilder.setVideoSource(videoSource);
    }

    /**
     * Overload that sets the source type rather than the source string; the uri item maps
     * VIDEO_TYPE_NET to "net" and anything else to "local".
     */
    public void setVideoSource(VideoSourceType videoSourceType) {
        mPlayItemBuilder.setmVideoSourceType(videoSourceType);
    }

    public VideoSourceType getVideoSourceType(){
        return mPlayItemBuilder.getmVideoSourceType();
    }

    /**
     * 添加视频的tvid(Live has)
     * @param tvId 视频的tvid
     */
    public void setTVId(String tvId) {
        // Stores the tvid as the builder's live id, the value getLiveId returns and the live item
        // sends in its detail request and uses as vid.
        mPlayItemBuilder.setLiveId(tvId);
    }

    public String getVid() {
        return mPlayItemBuilder.getVid();
    }

    public String getPreAdPreviewId(){
        return mPlayItemBuilder.getPreAdPreviewId();
    }


    public String getPauseAdPreviewId(){
        return mPlayItemBuilder.getPauseAdPreviewId();
    }

    public String getMidAdPreviewId(){
        return mPlayItemBuilder.getMidAdPreviewId();
    }

    public boolean getFromPlayRecord() {
        return mPlayItemBuilder.isFromPlayRecord();
    }

    public int getCid() {
        return cid;
    }

    public String getCateCode() {
        return cateCode;
    }


    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public PlayItemBuilder getmPlayItemBuilder() {
        return mPlayItemBuilder;
    }

    public void setmPlayItemBuilder(PlayItemBuilder mPlayItemBuilder) {
        this.mPlayItemBuilder = mPlayItemBuilder;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /**
     * String.valueOf on a null duration yields the text "null", never a null reference.
     */
    public String getDuration() {
        return String.valueOf(duration);
    }

    /**
     * Same field as getCateCode.
     */
    public String getCatecode() {
        return cateCode;
    }

    public int getVcount() {
        return vcount;
    }

    public void setVcount(int vcount) {
        this.vcount = vcount;
    }

    public int getPlayOrder() {
        return playOrder;
    }

    public void setPlayOrder(int playOrder) {
        this.playOrder = playOrder;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getUri() {
        return mPlayItemBuilder.getUri();
    }

    public final String getVideoSource() {
        return mPlayItemBuilder.getVideoSource();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Changes the value the subclasses pass to onBizzTypeChanged on the next getPlayDetail call.
     */
    public void setBizzType(PlayerDataSource.PlayerCallback.BizzType mBizzType) {
        this.mBizzType = mBizzType;

    }

    public PlayerDataSource.PlayerCallback.BizzType getBizzType() {
        return this.mBizzType;
    }

    /**
     * The subclasses return their own builder instance, not a copy, so edits to the result
     * show up in this item.
     */
    public abstract PlayItemBuilder toBuilder();

    /**
     * The live item without a uri returns null here until liveInfo has been fetched.
     */
    public abstract PlayInfo createPlayInfo();

    public abstract AdInfo getPlayAdImage(PlayerDataRequest request) throws Exception;

    /**
     * Live id and name both come from the builder and form the live detail request.
     */
    public String getLiveId() {
        return mPlayItemBuilder.getLiveId();
    }

    public String getLiveName() {
        return mPlayItemBuilder.getLive_name();
    }

    public boolean getIsLiveVodVideo() {
        return mPlayItemBuilder.isLiveVodVideo();
    }

    /**
     * 同步的http请求
     */
    protected <T> T syncRequest(RequestParam<T> request)
            throws ParseException, com.youku.player.base.api.exception.SecurityException
            , PlayerException, IOException {
        /**
         * 通过单例获取PlayerClient 对象。
         */
        return AppContext.getInstance().getPlayerClient().request(request);
    }
}
