package com.ut.mini;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's tracker: keeps and logs what is sent, so a run can read it.
 */
public class UTTracker {

    private final List<Map<String, String>> mSentHits = new ArrayList<Map<String, String>>();

    public synchronized void send(Map<String, String> hit) {
        Log.i("UTTracker", "send " + hit);
        mSentHits.add(hit);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(mSentHits);
    }
}
