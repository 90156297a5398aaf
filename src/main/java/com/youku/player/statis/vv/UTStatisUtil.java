/*
 * Holds the event ids and property key names used to build UT analytics hits for video, ad and
 * error reporting. The class has no behaviour. In the code here, only EVENT_ID_PAUSE_ACTION is
 * read, by the pause hit in TrackYoukuStatis. Each key is the exact string written into a hit's
 * property map, so constants that share a string address the same property.
 */
package com.youku.player.statis.vv;

/**
 * Every member is a public static final constant of primitive or String type, so Java inlines each
 * value into the classes that use it. After changing a value, those classes must be recompiled to
 * pick it up.
 */
public class UTStatisUtil {

    /**
     * The video and ad begin and end ids run consecutively from 12002 to 12005. The error and
     * pause ids are 12010 and 12011.
     */
    public final static int EVENT_ID_VIDEO_BEGIN         = 12002;
    public final static int EVENT_ID_VIDEO_END           = 12003;
    public final static int EVENT_ID_ADVER_BEGIN         = 12004;
    public final static int EVENT_ID_ADVER_END           = 12005;
    public final static int EVENT_ID_PLAY_ERROR          = 12010;
    /**
     * Passed as the event id of the custom hit that playPause sends.
     */
    public final static int EVENT_ID_PAUSE_ACTION        = 12011; //暂停行为

    /**
     * String event names for ad begin and end, kept apart from the numeric ids above.
     */
    public final static String EVENT_NAME_AD_BEGIN = "ad_play";
    public final static String EVENT_NAME_AD_END = "ad_play_end";
    //音视频不同步相关信息
    public final static String KEY_VIDEO_AUDIO_SYNCH = "video_audio_synch";
    public final static String KEY_VIDEO_IS_TEST         = "istest";
    /**视频信息类别*/
    public final static String KEY_VIDEO_TYPE            = "video_type";
    public final static String KEY_VIDEO_FULLSCREEN_CNT  = "fullscreen_cnt";
    public final static String KEY_VIDEO_START_POS       = "start_pos";
    public final static String KEY_VIDEO_CATEGORY_NAME   = "category_name";
    public final static String KEY_VIDEO_PLAY_TYPES          = "play_types";
    public final static String KEY_VIDEO_START_PLAY_TIME = "startplaytime"; 
    /**视频格式*/
    public final static String KEY_VIDEO_VIDEO_FORMAT    = "video_format"; 
    public final static String KEY_VIDEO_VIDEO_NAME      = "video_name";
    /**会员标识*/
    public final static String KEY_VIDEO_ISVIP           = "isvip";
    public final static String KEY_VIDEO_TEST_ID         = "testid";
    /**是否付费视频*/
    public final static String KEY_VIDEO_IS_FEE_VIEW     = "isFeeView";
    public final static String KEY_VIDEO_VIDEO_ID        = "video_id";
    /**视频播放时长*/
    public final static String KEY_VIDEO_VIDEO_TIME      = "video_time";
    /**播放方式*/
    public final static String KEY_VIDEO_AUTO_PLAY       = "autoPlay";
    public final static String KEY_VIDEO_CTYPE           = "ctype";
    public final static String KEY_VIDEO_COPY_RIGHT      = "copy_right";
    public final static String KEY_VIDEO_COMPLETE        = "complete";
    public final static String KEY_VIDEO_FREE_TIME       = "free_time";
    public final static String KEY_VIDEO_TOKEN           = "token";
    /**播放体验*/
    public final static String KEY_VIDEO_PLAY_EXPERIENCE = "play_experience";
    /**播放详细历史信息*/
    public final static String KEY_VIDEO_PLAY_CODES = "play_codes";
    public final static String KEY_VIDEO_PLAY_DECODING = "play_decoding"; 
    public final static String KEY_VIDEO_PLAY_TIME = "play_time";
    public final static String KEY_VIDEO_PLAY_LISTID     = "playlistid";
    /**播放状态*/
    public final static String KEY_VIDEO_PLAY_STATE      = "play_state";
    /**卡顿时间*/
    public final static String KEY_VIDEO_CATON_TIME_LEN  = "caton_time_len";
    /**卡顿次数*/
    public final static String KEY_VIDEO_CATON_CNT       = "caton_cnt";
    public final static String KEY_VIDEO_PAUSE_TIMES     = "pause_times";
    public final static String KEY_VIDEO_PAUSE_TIME_LEN  = "pause_time_len";
    public final static String KEY_VIDEO_END_TIME        = "end_time";
    /**
     * Same string as KEY_ADVERT_AD_PLAY_TIME, so both constants write the same property when used
     * in one map.
     */
    public final static String KEY_VIDEO_ADS_PLAY_TIME   = "ads_playtime";
    public final static String KEY_VIDEO_ADS_DURATION    = "ads_duration";
    //重播标识
    public final static String KEY_VIDEO_REPLAY          = "replay";
    public final static String KEY_VIDEO_EV              = "ev";
    public final static String KEY_VIDEO_VV_REASON       = "vvreason";
    
    public final static String KEY_VIDEO_VV_FROM  = "vv_from";//上次vv来自哪部分
    public final static String KEY_GLOBAL_USERID         = "yt_id";
    /**
     * Same string as KEY_ADVERT_AD_SID, so a later put under either key overwrites the value
     * stored under the other.
     */
    public final static String KEY_VIDEO_SID             = "sid";
    /**分类名称*/
    public final static String KEY_VIDEO_LB_CATEGORY     = "lb_category";
    /**频道名称*/
    public final static String KEY_VIDEO_LB_CHANNEL      = "lb_channel";
    public final static String KEY_ADVERT_AD_URL         = "ad_url";
    /**
     * Equal to KEY_VIDEO_CATEGORY_NAME, so video and ad category names share one property key.
     */
    public final static String KEY_ADVERT_AD_CATEGORY_NAME = "category_name";
    public final static String KEY_ADVERT_URL            = "url";  
    public final static String KEY_ADVERT_AD_TYPE          = "ad_type";  
    public final static String KEY_ADVERT_AD_SID         = "sid";  
   
    /**播放的时长*/
    public final static String KEY_ADVERT_AD_PLAY_LENGTH = "ads_playlength";
    public final static String KEY_ADVERT_AD_PLAY_TIME   = "ads_playtime";
    /**
     * The ad duration uses "duration", which differs from the "ads_duration" string in
     * KEY_VIDEO_ADS_DURATION.
     */
    public final static String KEY_ADVERT_AD_DURATION    = "duration";
    public final static String KEY_ADVERT_AD_END_TYPE    = "end_type";
    public final static String KEY_GLOBAL_ADVERT_OS      = "os";
    public final static String KEY_GLOBAL_ADVERT_OSV     = "osv";
    public final static String KEY_GLOBAL_ADVERT_IM      = "im";
    public final static String KEY_GLOBAL_ADVERT_DPRM    = "dprm";
    public final static String KEY_GLOBAL_ADVERT_MDL     = "mdl";
    public final static String KEY_GLOBAL_ADVERT_AID     = "aid";
    public final static String KEY_GLOBAL_ADVERT_DVW     = "dvw";
    public final static String KEY_GLOBAL_ADVERT_DVH     = "dvh";
    public final static String KEY_GLOBAL_NAME           = "app_name";
    public final static String KEY_GLOBAL_PACKAGE        = "package";
    public final static String KEY_GLOBAL_MAC            = "mac";
    public final static String KEY_GLOBAL_UUID           = "uuid";
    public final static String KEY_GLOBAL_VER            = "ver";
    /**
     * Map keys are case-sensitive, so mixed-case keys such as this one must keep exactly this
     * spelling to reach the same property.
     */
    public final static String KEY_VIDEO_NET_SPEED       = "netSpeed";
    public final static String KEY_VIDEO_CODING_FORMAT = "video_coding_format";
    public final static String KEY_GLOBAL_PLAYSDK_VERSION = "playsdk_version";
    public final static String KEY_GLOBAL_UA           = "ua";
    public final static String KEY_GLOBAL_PID           = "pid";
    public final static String KEY_GLOBAL_GUID         = "guid";
    public final static String KEY_GLOBAL_RGUID        = "rguid";
    public final static String KEY_GLOBAL_PPID         = "ppid";
    public final static String KEY_VIDEO_LUCSESSIONID  = "LUCSessionID";

    /**播放错误类型*/
    public final static String KEY_PLAYERROR_TYPE        = "error_type";
    /**播放错误码*/
    public final static String KEY_PLAYERROR_CODE        = "error_code";
    /**播放错误信息*/
    public final static String KEY_PLAYERROR_MSG         = "error_message";
    
    public final static String KEY_VIDEO_OIP = "oip";
    public final static String KEY_VIDEO_INTRIP = "intrIP";
    /*广告相关参数*/
    /**广告ID*/
    public final static String KEY_VIDEO_ADS_SID = "ads_sid";
    public final static String KEY_VIDEO_ADS_SUS = "ads_sus";
    public final static String KEY_VIDEO_AD_CNT  = "ad_cnt";
    
    public final static String KEY_VIDEO_P2P_VERSION = "p2pVersion";
    public final static String KEY_VIDEO_ISP2P = "isp2p";
    public final static String KEY_VIDEO_PT = "pt";
    public final static String KEY_VIDEO_SHOW_ID = "show_id";
    
    /**
     * Plain int error values, 40000 and 41000. Nothing in this class ties them to a particular
     * error key; the code that reports an error chooses the key.
     */
    public final static int PLAY_ERROR_LOAD_FAILED = 40000;
    public final static int PLAY_ERROR_PLAY_FAILED = 41000;
}
