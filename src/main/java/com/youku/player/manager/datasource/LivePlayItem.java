/*
 * Plays a live stream either from a direct uri or from live detail fetched by live id and name.
 * getPlayDetail runs first: with no uri it fetches the detail synchronously into liveInfo, then
 * reports the bizz type and detail-loaded code 0 to the listener. createPlayInfo then builds a
 * PlayInfo from that stored detail, or from the uri when one is set. Both paths tag the result
 * with the live id as vid and the "net" source type.
 */
package com.youku.player.manager.datasource;

import android.text.TextUtils;

import com.youku.player.PlayerDataRequest;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.CookieHelper;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.LiveInfo;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayInfo;
import com.youku.player.setting.PlayerSettings;

import java.io.IOException;

public class LivePlayItem extends PlayItem {

    private static String LOG_TAG = "LivePlayItem";

    /**
     * Set only by fetchLiveDetail and read only by createPlayInfo; when the item has a uri it is
     * never fetched and stays null.
     */
    private LiveInfo liveInfo = null ;

    public LivePlayItem(PlayItemBuilder playItemBuilder) {
        super(playItemBuilder);
    }

    @Override
    public PlayItemBuilder toBuilder() {
        return mPlayItemBuilder;
    }

    /**
     * Without a uri the live detail is fetched first, so createPlayInfo called from onDetailLoaded
     * has it. Exceptions from the fetch reach the caller before the callbacks run.
     */
    @Override
    public void getPlayDetail(PlayDetailListener listener, PlayerDataRequest request) throws Exception {
        /*
         * no uri, fetch the live detail
         */
        if (TextUtils.isEmpty(getUri())) {
            fetchLiveDetail();
        }

        // The bizz type is reported before onDetailLoaded, so the listener has the type by the
        // time it handles the loaded item.
        if (listener != null) {
            listener.onBizzTypeChanged(getBizzType());
        }

        if (listener != null) {
            listener.onDetailLoaded(this, 0);
        }
    }

    /**
     * Synchronized on the item, so two getPlayDetail calls on the same item fetch one after
     * another, and each write of liveInfo is complete before the next fetch starts.
     */
    private synchronized void fetchLiveDetail() throws ParseException, com.youku.player.base.api.exception.SecurityException
            , PlayerException, IOException {

        LG.d(LOG_TAG, "fetchLiveDetail");
        /*
         * send request by YoukuPlayerClient
         * Get live detail info with the request cookie
         */
        RequestParam<LiveInfo> liveInfoRequestParam = YoukuPlayerClient.getLiveParams(getLiveId(), getLiveName());
        // The request carries a cookie while the update and cover flags stay off; CookieHelper
        // then attaches the user cookie read below.
        liveInfoRequestParam.isSetCookie = true;
        liveInfoRequestParam.isUpdateCookie = false;
        liveInfoRequestParam.isCoverCookie = false;
        /**
         * 从PlayerSettings获取userCookie
         */
        String userCookie = PlayerSettings.getUserCookie(AppContext.getContext());
        LG.d(LOG_TAG, " fetchLiveDetail userCookie set : " + !TextUtils.isEmpty(userCookie));
        CookieHelper.setRequestCookie(liveInfoRequestParam, userCookie);
        liveInfo = syncRequest(liveInfoRequestParam);

        // A failed status is only logged: liveInfo keeps whatever the request returned, and
        // createPlayInfo checks it only for null.
        if (liveInfo == null || !"success".equals(liveInfo.status)) {
            LG.e(LOG_TAG, "fetchLiveDetail request liveInfo Error");
            return;
        }

        LG.d(LOG_TAG, "fetchLiveDetail liveInfo.status is success.");
    }
    
    @Override
    public String getVid(){
    	return String.valueOf(getLiveId());
    }


    @Override
    public PlayInfo createPlayInfo() {

        PlayInfo playInfo = null ;
        if (TextUtils.isEmpty(getUri())){
            if (liveInfo != null){
                playInfo = PlayInfo.fromLiveInfo(liveInfo);
                if(playInfo != null){
                    playInfo.setVid(String.valueOf(getLiveId()));
                    playInfo.title = getTitle();
                    playInfo.setVideoSourceType("net");
                }
            }
        }else {
            playInfo = PlayInfo.fromUri(getUri(), getTitle());
            if(playInfo != null){
                playInfo.setVid(String.valueOf(getLiveId()));
                playInfo.setVideoSourceType("net");
            }
        }

        return playInfo;
    }




    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest request) throws Exception {
        return null;
    }
}
