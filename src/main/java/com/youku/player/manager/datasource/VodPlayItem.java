package com.youku.player.manager.datasource;

import android.text.TextUtils;

import com.youku.player.PlayerDataRequest;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.CookieHelper;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayInfo;
import com.youku.player.setting.PlayerSettings;

import java.util.List;

/**
 * Video item. Its play data comes from a video-detail request in the item's language.
 */
public class VodPlayItem extends PlayItem {

    private static String LOG_TAG = "VodPlayItem";

    public VodPlayItem(PlayItemBuilder playItemBuilder) {
        super(playItemBuilder);
    }

    @Override
    public PlayItemBuilder toBuilder() {
        return mPlayItemBuilder;
    }

    /**
     * Fetches the video detail with the user cookie, then reports it as the live item does.
     * Exceptions from the fetch reach the caller before the callbacks run.
     */
    @Override
    public void getPlayDetail(PlayDetailListener listener, PlayerDataRequest request) throws Exception {
        String langCode = getLanguage() == null ? null : getLanguage().langcode;
        RequestParam<VideoInfo> videoInfoRequestParam = YoukuPlayerClient.getVideoParams(getVid(), langCode);
        videoInfoRequestParam.isSetCookie = true;
        String userCookie = PlayerSettings.getUserCookie(AppContext.getContext());
        LG.d(LOG_TAG, " getPlayDetail userCookie set : " + !TextUtils.isEmpty(userCookie));
        CookieHelper.setRequestCookie(videoInfoRequestParam, userCookie);
        setVideoInfo(syncRequest(videoInfoRequestParam));

        if (listener != null) {
            listener.onBizzTypeChanged(getBizzType());
        }

        if (listener != null) {
            listener.onDetailLoaded(this, 0);
        }
    }

    @Override
    public List<VideoInfo.LanguageBean> getLanguages() {
        return videoInfo == null ? null : videoInfo.languages;
    }

    /**
     * Null until the detail has been fetched.
     */
    @Override
    public PlayInfo createPlayInfo() {
        PlayInfo playInfo = PlayInfo.fromVideoInfo(videoInfo);
        if (playInfo != null) {
            playInfo.setVid(getVid());
            if (TextUtils.isEmpty(playInfo.title)) {
                playInfo.title = getTitle();
            }
            playInfo.setVideoSourceType("net");
            playInfo.setNext(videoInfo.next_video != null);
        }
        return playInfo;
    }

    /**
     * The item's pause advert from the API, with its image downloaded.
     */
    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest request) throws Exception {
        AdInfo adInfo = syncRequest(YoukuPlayerClient.getPauseAdParams(getVid()));
        adInfo.bitmap = AppContext.getInstance().getPlayerClient().getImage(adInfo.url);
        return adInfo;
    }
}
