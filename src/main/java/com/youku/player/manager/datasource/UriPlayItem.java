/*
 * Plays a direct uri with no network fetch: getPlayDetail only checks that the uri is set, then
 * reports the bizz type and loaded code 0, and createPlayInfo builds the PlayInfo straight from
 * the uri and title.
 */
package com.youku.player.manager.datasource;

import android.text.TextUtils;

import com.youku.player.PlayerDataRequest;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.manager.PlayInfo;
import com.youku.player.manager.VideoSourceType;

public class UriPlayItem extends PlayItem {

    public UriPlayItem(PlayItemBuilder playItemBuilder) {
        super(playItemBuilder);
    }

    @Override
    public PlayItemBuilder toBuilder() {
        return mPlayItemBuilder;
    }

    @Override
    public void getPlayDetail(PlayDetailListener listener, PlayerDataRequest request) throws Exception {
        // An empty or null uri ends here with error 4006 under PLAYINFO, and onDetailLoaded is not
        // called.
        if(TextUtils.isEmpty(getUri())){
            if (listener != null) {
                listener.onError(PlayerDataSource.PlayerCallback.BizzType.PLAYINFO, PlayerDataSource.PlayerCallback.ERROR_URI_EMPTY, "uri is empty");
            }
        }else {
            if (listener != null) {
                listener.onBizzTypeChanged(getBizzType());
            }

            if (listener != null) {
                listener.onDetailLoaded(this, 0);
            }

        }
    }

    @Override
    public PlayInfo createPlayInfo() {

        PlayInfo playInfo = PlayInfo.fromUri(getUri(), getTitle());
        if(playInfo != null){
            // The builder's start position travels in retryCount.
            playInfo.retryCount = getStartPosition();
            playInfo.setVid(getVid());
            // Only VIDEO_TYPE_NET maps to "net"; any other type, null included, maps to "local".
            if(getVideoSourceType() == VideoSourceType.VIDEO_TYPE_NET){
                playInfo.setVideoSourceType("net");
            }else {
                playInfo.setVideoSourceType("local");
            }

        }

        return playInfo;
    }

    @Override
    public AdInfo getPlayAdImage(PlayerDataRequest request) throws Exception {
        return null;
    }
}
