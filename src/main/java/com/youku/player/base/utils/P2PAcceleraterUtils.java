package com.youku.player.base.utils;

import android.content.Context;
import android.os.Build;

import com.youku.pcdn.sdk.Container;
import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;
import com.youku.player.utils.PackageUtils;

/**
 * Starts the P2P accelerator (pcdn_sdk) and rewrites VOD and live URLs onto it once it runs.
 */
public class P2PAcceleraterUtils {

    private static final String TAG = "P2PAcceleraterUtils";

    /** The local port the accelerator serves on. */
    public static final int ACC_PORT = 6990;

    public static final String ACC_VOD = "vod";
    public static final String ACC_LIVE = "live";

    private static String sDomain = "";
    private static boolean sVodStarted = false;
    private static boolean sLiveStarted = false;

    public static void setDomain(String domain) {
        sDomain = domain;
    }

    /**
     * Starts the accelerator once, when its library is loaded and the saved P2P switch is on.
     */
    public static synchronized void p2pAccStart(Context context) {
        if (sVodStarted && sLiveStarted) {
            return;
        }
        if (!Container.runPCDN) {
            LG.d(TAG, "p2pAccStart pcdn_sdk is not loaded.");
            return;
        }
        if (!PlayerUACheckUtils.checkP2PSwitch(context)) {
            LG.d(TAG, "p2pAccStart p2p switch is close.");
            return;
        }
        int ret = Container.pcdn_start(sDomain, context.getCacheDir().getPath(), AppContext.getInstance().playParams.GUID,
                context.getPackageName(), PackageUtils.getAppVersionName(), Build.MODEL, "ott",
                String.valueOf(ACC_PORT), ACC_VOD + "," + ACC_LIVE);
        LG.d(TAG, "p2pAccStart pcdn_start : " + ret);
        sVodStarted = ret == 0;
        sLiveStarted = ret == 0;
    }

    /**
     * Stops the accelerator; URLs are then used as they are.
     */
    public static synchronized void p2pAccStop() {
        if (sVodStarted || sLiveStarted) {
            Container.pcdn_stop(ACC_VOD + "," + ACC_LIVE);
        }
        sVodStarted = false;
        sLiveStarted = false;
    }

    public static boolean getP2PAccVodIsStart() {
        return sVodStarted;
    }

    public static boolean getP2PAccLiveIsStart() {
        return sLiveStarted;
    }

    public static String p2pAccGetPCDNAddressVod(String url) {
        return getAddress(sVodStarted, ACC_VOD, url);
    }

    public static String p2pAccGetPCDNAddressLive(String url) {
        return getAddress(sLiveStarted, ACC_LIVE, url);
    }

    /**
     * The accelerator's address for the url, or the url itself when it is not started or answers
     * none.
     */
    private static String getAddress(boolean started, String name, String url) {
        if (!started) {
            return url;
        }
        String address = Container.pcdn_address(name, url, 0);
        return address == null || address.length() == 0 ? url : address;
    }
}
