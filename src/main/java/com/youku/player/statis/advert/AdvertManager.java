package com.youku.player.statis.advert;

import com.youku.player.entity.AdInfo;

/**
 * The current pre-roll advert's state, from the advert data that comes with the video detail.
 */
public class AdvertManager {

    private static final AdvertManager sInstance = new AdvertManager();

    private AdInfo mAdInfo;

    public static AdvertManager getInstance() {
        return sInstance;
    }

    /**
     * The advert data of the video that plays next; null for none.
     */
    public void setAdInfo(AdInfo adInfo) {
        mAdInfo = adInfo;
    }

    public boolean isTrueViewAdvert() {
        return mAdInfo != null && mAdInfo.trueview == 1;
    }

    /**
     * Seconds of advert that must play before a true-view advert may be closed.
     */
    public int getCloseTime() {
        return mAdInfo == null ? 0 : mAdInfo.close_time;
    }

    /**
     * True once a true-view advert has played for its close time.
     */
    public boolean canCloseTrueViewAdvert(int playedSeconds) {
        return isTrueViewAdvert() && playedSeconds >= getCloseTime();
    }
}
