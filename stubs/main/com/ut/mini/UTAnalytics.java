package com.ut.mini;

/**
 * Stand-in for the analytics SDK, which can't be had here: the one tracker keeps each hit it is
 * sent and logs it.
 */
public class UTAnalytics {

    private static final UTAnalytics sInstance = new UTAnalytics();

    private final UTTracker mDefaultTracker = new UTTracker();

    public static UTAnalytics getInstance() {
        return sInstance;
    }

    public UTTracker getDefaultTracker() {
        return mDefaultTracker;
    }
}
