package com.youku.player.setting;

/**
 * The release build's switches.
 */
public class ReleaseConfig {

    /**
     * Base address of the player API, e.g. "http://127.0.0.1:8080". A run or a test points it at
     * its own server before the player is created.
     */
    public static String PLAYER_SDK_HOST_CIBN = "http://localhost:8080";

    /** True for the official API domain: 24 h config lifetime, streams built without the test switches. */
    public static final boolean PLAYER_SDK_CORE_OFFICIAL_DOMAIN = true;

    /** Forces the system decoder whatever the saved config says. */
    public static final boolean PLAYER_DECODE_TYPE_SYSTEM = false;

    public static final boolean PLAYER_VR_DECODE_TYPE_SYSTEM = false;

    /** -1 takes the decoder type from the saved config; 0..7 forces that type. */
    public static final int PLAYER_DECODE_TYPE_VALUE = -1;

    /** Sends analytics hits. */
    public static final boolean PLAYER_SDK_ALI_UA_SWITCH = true;

    /** Shows the detail and VIP labels on the advert bar. */
    public static final boolean PLAYER_SDK_ADVERT_DETAIL_VIP_SWITCH = true;
}
