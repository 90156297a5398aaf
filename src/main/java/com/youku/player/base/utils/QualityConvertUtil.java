package com.youku.player.base.utils;

/**
 * Definitions are the host's values (1 smooth, 2 high, 3 super, 4 1080p, 5 4K); qualities are
 * PlayInfo's stream qualities. Unknown values fall back to the high definition.
 */
public class QualityConvertUtil {

    public static final int DEFAULT_DEFINITION = 2;

    public static int definition2Quality(int definition) {
        return definition >= 1 && definition <= 5 ? definition : DEFAULT_DEFINITION;
    }

    public static int quality2Definition(int quality) {
        return quality >= 1 && quality <= 5 ? quality : DEFAULT_DEFINITION;
    }
}
