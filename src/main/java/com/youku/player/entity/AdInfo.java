package com.youku.player.entity;

import android.graphics.Bitmap;

import com.youku.player.manager.AppContext;

import java.io.File;
import java.util.ArrayList;

/**
 * Advert data: the video detail's advert (true-view flag, when it may be closed, mid points in
 * seconds) or an item's pause advert (image url, and the image once downloaded).
 */
public class AdInfo {
    public String url;
    public int trueview;
    public int close_time;
    public ArrayList<Float> points;
    public transient Bitmap bitmap;

    /**
     * The advert file cached for the item, named from the item and its sid, in the cache
     * directory. It exists only once the advert has been downloaded.
     */
    public File getADFile(String itemid, SidData sidData) {
        String name = "ad_" + itemid + (sidData == null ? "" : "_" + sidData.sid);
        return new File(AppContext.getContext().getCacheDir(), name);
    }
}
