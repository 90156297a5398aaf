package com.youku.player.manager.datasource;

import com.youku.player.entity.AdInfo;

/**
 * The live and uri items return null from getPlayAdImage.
 */
public interface AdInfoListener {

    public void receiveAdInfo(AdInfo adInfo);

}
