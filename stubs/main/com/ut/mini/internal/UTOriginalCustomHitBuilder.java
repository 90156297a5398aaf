/*
 * Fills the hit map with page, event id and the three arguments, skipping nulls; properties then
 * overwrite clashing keys.
 */
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

/**
 * Stand-in for the analytics SDK's custom hit: page, event id and three arguments, then the
 * given properties.
 */
public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public static final String FIELD_PAGE = "_field_page";
    public static final String FIELD_EVENT_ID = "_field_event_id";
    public static final String FIELD_ARG1 = "_field_arg1";
    public static final String FIELD_ARG2 = "_field_arg2";
    public static final String FIELD_ARG3 = "_field_arg3";

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        putField(FIELD_PAGE, page);
        putField(FIELD_EVENT_ID, String.valueOf(eventId));
        putField(FIELD_ARG1, arg1);
        putField(FIELD_ARG2, arg2);
        putField(FIELD_ARG3, arg3);
        setProperties(properties);
    }

    private void putField(String key, String value) {
        if (value != null) {
            mFields.put(key, value);
        }
    }
}
