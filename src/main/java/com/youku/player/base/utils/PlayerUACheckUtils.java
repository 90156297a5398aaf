/*
 * Reads a cached per-device decode configuration and answers player questions from it: decoder
 * type, P2P, HLS v3, H.265, maximum definition, ad reporting and ad timeouts. The configuration is
 * kept in player settings as a text payload joined to its save time by UA_SPLIT.
 * getSavePlayerDecode parses the payload once and keeps a successful result in a static field, so
 * each config-based query after that reuses it without rereading settings. checkSaveUAIsValid and
 * checkSaveP2PIsValid judge only the age of the stored strings, while getPlayerSaveUA lets release
 * flags override the stored decoder types. The P2P switch is kept as a separate stored string in
 * the same payload-and-time format.
 */
package com.youku.player.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.youku.jni.MediaCodecPlayer;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.exception.ParseException;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.api.validator.OpenAPIValidator;
import com.youku.player.base.logger.LG;
import com.youku.player.base.parser.JSONParser;
import com.youku.player.entity.PlayerDecodeConfig;
import com.youku.player.entity.PlayerTypes;
import com.youku.player.entity.RequestResult;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.setting.ReleaseConfig;

import java.io.IOException;

public class PlayerUACheckUtils {
    private static final String TAG = "PlayerUACheckUtils";
    /**
     * One day in milliseconds, 1000*60*60*24 = 86,400,000, used as the UA expiry when
     * PLAYER_SDK_CORE_OFFICIAL_DOMAIN is set.
     */
    private static final long UA_TIME_OUT = 1000 * 60 * 60 * 24;// 24小时

    /**
     * One hour, 3,600,000 ms, the expiry used for both the UA and P2P checks when the
     * official-domain flag is off.
     */
    private static final long UA_TIME_OUT_TEST = 1000 * 60 * 60; // 测试环境段时间： 1小时

    /**
     * Separator between payload and save time. String.split treats it as a regex, but it holds no
     * special characters, so it matches literally. A payload that itself contains it splits into
     * more than two parts and is rejected by every reader below.
     */
    private static final String UA_SPLIT = "_currentSystemTimeSplit_";

    /**
     * Builds the stored form that getSavePlayerDecode and checkSaveUAIsValid split apart; for
     * example, payload "{...}" saved at 1000 ms gives "{...}_currentSystemTimeSplit_1000".
     */
    public static String getSaveUARequest(String result) {
        return result + UA_SPLIT + System.currentTimeMillis();
    }

    /**
     * Six hours, 1000*60*60*6 = 21,600,000 ms, the P2P switch expiry under the official-domain
     * flag.
     */
    private static final long UA_TIME_OUT_P2P = 1000*60*60*6;

    /**
     * 获取当前播放器解码类型
     */
    public static PlayerTypes getPlayerSaveUA(Context context) {
        // The checks run in a fixed priority order: the system-decode flag, then the VR system
        // flag, then a forced PLAYER_DECODE_TYPE_VALUE, then the stored config. Each path ends
        // with a non-null PlayerTypes, falling back to type 0.
        PlayerTypes types = null;
        if (ReleaseConfig.PLAYER_DECODE_TYPE_SYSTEM) {
            LG.d(TAG, "getPlayerSaveUA  System Decode. defalut system player ");
            types = new PlayerTypes(0);
        } else if (ReleaseConfig.PLAYER_VR_DECODE_TYPE_SYSTEM) {
            LG.d(TAG, "getPlayerSaveUA  System Decode. vr system player ");
            types = new PlayerTypes(0);
        }else {
            LG.dd(TAG, true, "getPlayerSaveUA  PLAYER_DECODE_TYPE_VALUE :  " + ReleaseConfig.PLAYER_DECODE_TYPE_VALUE);
            if (ReleaseConfig.PLAYER_DECODE_TYPE_VALUE != -1) {
                int type = ReleaseConfig.PLAYER_DECODE_TYPE_VALUE;
                // Forced values outside 0..7 collapse to 0; for example, 9 becomes new
                // PlayerTypes(0). A value of -1 never reaches here, because it selects the
                // stored-config branch.
                if (type <0 || type > 7) {
                    type = 0;
                }
                types = new PlayerTypes(type);
            }else {
                PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
                if (config != null && config.player_types != null) {
                    types = config.player_types;
                }else {
                    LG.d(TAG, "getPlayerSaveUA  defalut system player ");
                    types = new PlayerTypes(0);
                }
            }
        }
        return types;
    }

    /**
     * 获取保存的UA信息
     */
    private static PlayerDecodeConfig sPlayerDecodeConfig = null;
    /**
     * Returns the memoized config if an earlier call parsed one. Otherwise it reads the stored
     * string, requires exactly two parts with a non-empty payload first, and parses that payload
     * as RequestResult JSON. Only a parse giving non-null player_types is cached, so empty or
     * malformed content is re-read on every call and yields null. The save time is not checked
     * here. A null context returns null unless a value is already cached. Nothing in this class
     * resets sPlayerDecodeConfig, so content saved later in the same process is not picked up.
     */
    public static PlayerDecodeConfig getSavePlayerDecode(Context context) {
        PlayerDecodeConfig config = null;
        if (sPlayerDecodeConfig != null) {
            config = sPlayerDecodeConfig;
        }else {
            if (context == null) {
                LG.d(TAG, "getSavePlayerDecode context is null. ");
            } else {
                RequestParam<RequestResult<PlayerDecodeConfig>> param = new RequestParam<RequestResult<PlayerDecodeConfig>>(
                        new JSONParser(RequestResult.class),
                        new OpenAPIValidator(), true);
                String saveUAContent = PlayerSettings.getPlayerUA(context);
                if (TextUtils.isEmpty(saveUAContent) ) {
                    LG.d(TAG, "getSavePlayerDecode saveUAContent is null. ");
                }else if(!saveUAContent.contains(UA_SPLIT)){
                    LG.d(TAG, "getSavePlayerDecode saveUAContent no SPLIT. ");
                } else {
                    // split drops trailing empty strings, so a payload followed by the separator
                    // and no time gives one part and is rejected here.
                    String saveUA[] = saveUAContent.split(PlayerUACheckUtils.UA_SPLIT);
                    if (saveUA == null || saveUA.length != 2) {
                        LG.d(TAG, "getSavePlayerDecode saveUA is null. ");
                    } else {
                        String saveUAStr = saveUA[0];
                        if (TextUtils.isEmpty(saveUAStr)) {
                            LG.d(TAG, "getSavePlayerDecode saveUAStr is null. is not valid.");
                        } else {
                            try {
                                // Any parser, I/O or player exception falls through to the log
                                // below and leaves the method returning null.
                                RequestResult<PlayerDecodeConfig> result = (RequestResult<PlayerDecodeConfig>)JSONUtil.consume(param.parser, saveUAStr);
                                config = result.getResult(PlayerDecodeConfig.class);
                                if (config != null && config.player_types != null) {
                                    LG.d(TAG, "getSavePlayerDecode parser save content config : " + config.player_types.toString());
                                    sPlayerDecodeConfig = config;
                                    return config;
                                }
                            } catch (PlayerException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            LG.d(TAG, "getSavePlayerDecode saveUAContent parser exception. ");
                        }
                    }
                }
            }
            config = null;
        }

        return config;
    }

    /**
     * 检测保存的UA信息是否有效
     */
    public static boolean checkSaveUAIsValid(Context context) {
        // Returns true only when the stored string has a non-empty payload and time, and that time
        // lies within the timeout of now in either direction, since Math.abs also accepts future
        // timestamps. For example, under the official flag, saved at 1,000 ms and checked at
        // 86,400,999 ms gives a gap of 86,399,999, which is not above 86,400,000, so the result is
        // true.
        if (context == null) {
            LG.d(TAG, "checkSaveUAIsValid context is null. is not valid.");
        } else {
            String saveUAContent = PlayerSettings.getPlayerUA(context);
            if (TextUtils.isEmpty(saveUAContent) ) {
                LG.d(TAG, "checkSaveUAIsValid saveUAContent is null. is not valid.");
            } else {
                String saveUA[] = saveUAContent.split(PlayerUACheckUtils.UA_SPLIT);
                if (saveUA == null || saveUA.length != 2) {
                    LG.d(TAG, "checkSaveUAIsValid saveUA error. is not valid.");
                } else {
                    String saveUAStr = saveUA[0];
                    String saveUATime = saveUA[1];
                    if (TextUtils.isEmpty(saveUAStr)) {
                        LG.d(TAG, "checkSaveUAIsValid saveUAStr is null. is not valid.");
                    } else if (TextUtils.isEmpty(saveUATime)) {
                        LG.d(TAG, "checkSaveUAIsValid saveUATime is null. is not valid.");
                    } else {
                        // A non-numeric time leaves 0, so the gap equals the current epoch time
                        // and exceeds every timeout; a bad time therefore counts as expired.
                        long saveUATimeLong = 0L;
                        try {
                            saveUATimeLong = Long.parseLong(saveUATime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }


                        long TimeOut = ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN ? UA_TIME_OUT : UA_TIME_OUT_TEST;
                        if (Math.abs(System.currentTimeMillis() - saveUATimeLong) > TimeOut) {
                            LG.d(TAG, "checkSaveUAIsValid time out. is not valid.");
                        } else {
                            LG.d(TAG, "checkSaveUAIsValid saveContent is valid.");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 缓存配置中是否开启p2p
     */
    public static boolean isOpenP2PDevice(Context context) {
        // Only p2p == 1 counts as open; any other value, or no cached config, gives false.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            boolean isOpen = false;
            if (config.p2p == 1) {
                isOpen = true;
            }
            LG.d(TAG, "isOpenP2PDevice isOpen : " + isOpen);
            return isOpen;
        }
        return false;
    }

    /**
     * 是否支持hlsv3格式
     */
    public static boolean isSupportHLS_V3_Device(Context context) {
        // Only hls_v3 == 1 returns true; without a cached config the answer is false.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            boolean isSupport = false;
            if (config.hls_v3 == 1) {
                isSupport = true;
            }
            LG.d(TAG, "isSupportHLS_V3_Device isSupport : " + isSupport);
            return isSupport;
        }else {
            LG.d(TAG, "isSupportHLS_V3_Device default false : ");
            return false;
        }
    }

    /**
     * 是否支持h265
     */
    public static boolean isSupportH265Device(Context context) {
        // A true result needs both the config flag h265 == 1 and a positive
        // MediaCodecPlayer.supportHEVCDecoder() answer. The decoder probe runs only when the flag
        // is set.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            boolean isSupport = false;
            if (config.h265 == 1) {
                isSupport = true;
            }
            if (isSupport) {
                isSupport = MediaCodecPlayer.supportHEVCDecoder();
                LG.d(TAG, "isSupportH265Device isRealSupport : " + isSupport);
            }else {
                LG.d(TAG, "isSupportH265Device isSupport : " + isSupport);
            }
            return isSupport;
        }else {
            LG.d(TAG, "isSupportH265Device default false : ");
            return false;
        }
    }

    /**
     * 当前设备最大清晰度
     */
    public static int isSupportMaxDefinition(Context context) {
        // Defaults to 3 when no config is cached. Otherwise the stored resolution is returned as
        // is, without a range check.
        int resolution = 3;
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            resolution = config.resolution;
            LG.d(TAG, "isSupportMaxDefinition : " + config.resolution);
            return resolution;
        }
        return resolution;
    }

    /**
     * 当前设备支持的清晰度设置列表
     */
    public static String isSupportMaxDefinitionFormat(Context context) {
        String formatStr = "";

        // Maps the maximum definition to a comma list. Each step from 0 up to 4 adds one code, and
        // 0 also drops "1". Any value outside 0..4 gets the same list as 3.
        int maxDef = isSupportMaxDefinition(context);

        if (maxDef == 4) {
            formatStr = "1,5,6,7,8,9";
        } else if (maxDef == 3) {
            formatStr = "1,5,6,7,8";
        } else if (maxDef == 2) {
            formatStr = "1,5,6,7";
        } else if (maxDef == 1) {
            formatStr = "1,5,6";
        } else if (maxDef == 0) {
            formatStr = "5,6";
        } else {
            formatStr = "1,5,6,7,8";
        }

        LG.d(TAG, "isSupportMaxDefinitionFormat formatStr : " + formatStr);

        return formatStr;
    }

    /**
     * 当前版本是否支持优酷播放器
     */
    public static boolean isSupportYoukuPlayerInit = false;
    /**
     * Holds the answer computed at the first call. Because isSupportYoukuPlayerInit is public,
     * setting it back to false makes the next call recompute.
     */
    private static boolean isSupportYoukuPlayerMask = false;
    public static boolean isSupportYoukuPlayer(Context context) {
        // The flag is set before computing, and the stored answer reflects the preferred
        // definition and config only as they were at that first call.
        if (!isSupportYoukuPlayerInit) {
            isSupportYoukuPlayerInit = true;
            isSupportYoukuPlayerMask = isSupportYoukuPlayerAction(context);
        }
        return isSupportYoukuPlayerMask;
    }

    /**
     * Checks the PlayerTypes field that matches the preferred definition: 1 uses flvhd, 2 hd, 3
     * hd2, 4 hd3, 5 h265, and any other value hd2. A zero in that field gives false and any other
     * value gives true.
     */
    private static boolean isSupportYoukuPlayerAction(Context context) {
        PlayerTypes types = PlayerUACheckUtils.getPlayerSaveUA(context);
        if (types == null) {
            // 没有设置UA，选用系统播放器
            LG.d(TAG, "isSupportYoukuPlayer false.");
            return false;
        } else {
            int currentDefinition = PlayerSettings.getPreferDefinition();
            LG.d(TAG, "isSupportYoukuPlayer currentDefinition  : " + currentDefinition);

            switch (currentDefinition) {
                case 1:
                    if (types.flvhd == 0) {
                        return false;
                    }
                    break;
                case 2:
                    if (types.hd == 0) {
                        return false;
                    }
                    break;
                case 3:
                    if (types.hd2 == 0) {
                        return false;
                    }
                    break;
                case 4:
                    if (types.hd3 == 0) {
                        return false;
                    }
                    break;
                case 5:
                    if (types.h265 == 0) {
                        return false;
                    }
                    break;
                default:
                    if (types.hd2 == 0) {
                        return false;
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * 优酷播放器是否使用stagefright解码
     */
    public static boolean isYoukuPlayer4Stagefright(Context context) {
        // Uses the same definition-to-field mapping as isSupportYoukuPlayerAction, but returns
        // true only when that field equals 2; for example, definition 3 with hd2 == 2 gives true.
        PlayerTypes types = PlayerUACheckUtils.getPlayerSaveUA(context);
        if (types == null) {
            // 没有设置UA，选用系统播放器
            LG.d(TAG, "isYoukuPlayer4Stagefright false.");
            return false;
        } else {
            int currentDefinition = PlayerSettings.getPreferDefinition();
            LG.d(TAG, "isYoukuPlayer4Stagefright currentDefinition  : " + currentDefinition);

            switch (currentDefinition) {
                case 1:
                    return (types.flvhd == 2);
                case 2:
                    return (types.hd == 2);
                case 3:
                    return (types.hd2 == 2);
                case 4:
                    return (types.hd3 == 2);
                case 5:
                    return (types.h265 == 2);
                default:
                    return (types.hd2 == 2);
            }
        }
    }


    /**
     * Applies the same parsing and age rules as checkSaveUAIsValid to the stored P2P switch
     * string. The limit is six hours under the official flag and one hour otherwise. It judges
     * freshness only, not whether the switch is on.
     */
    public static boolean checkSaveP2PIsValid(Context context) {
        if (context == null) {
            LG.d(TAG, "checkSaveP2PIsValid context is null. is not valid.");
        } else {
            String saveP2PContent = PlayerSettings.getPlayP2PSwitch(context);
            if (TextUtils.isEmpty(saveP2PContent) ) {
                LG.d(TAG, "checkSaveP2PIsValid saveUAContent is null. is not valid.");
            } else {
                String saveUA[] = saveP2PContent.split(PlayerUACheckUtils.UA_SPLIT);
                if (saveUA == null || saveUA.length != 2) {
                    LG.d(TAG, "checkSaveP2PIsValid saveUA error. is not valid.");
                } else {
                    String saveUAStr = saveUA[0];
                    String saveUATime = saveUA[1];
                    if (TextUtils.isEmpty(saveUAStr)) {
                        LG.d(TAG, "checkSaveP2PIsValid saveUAStr is null. is not valid.");
                    } else if (TextUtils.isEmpty(saveUATime)) {
                        LG.d(TAG, "checkSaveP2PIsValid saveUATime is null. is not valid.");
                    } else {
                        long saveUATimeLong = 0L;
                        try {
                            saveUATimeLong = Long.parseLong(saveUATime);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        long TimeOut = ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN ? UA_TIME_OUT_P2P : UA_TIME_OUT_TEST;
                        if (Math.abs(System.currentTimeMillis() - saveUATimeLong) > TimeOut) {
                            LG.d(TAG, "checkSaveP2PIsValid time out. is not valid.");
                        } else {
                            LG.d(TAG, "checkSaveP2PIsValid saveContent is valid.");
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the same stored switch string but ignores its time. Only a payload of exactly "1"
     * means open, so "0", any other text or a malformed string gives false. Its log lines reuse
     * the checkSaveP2PIsValid text.
     */
    public static boolean checkP2PSwitch(Context context) {
        if (context == null) {
            LG.d(TAG, "checkSaveP2PIsValid context is null. is not valid.");
        } else {
            String saveP2PContent = PlayerSettings.getPlayP2PSwitch(context);
            if (TextUtils.isEmpty(saveP2PContent) ) {
                LG.d(TAG, "checkSaveP2PIsValid saveUAContent is null. is not valid.");
            } else {
                String saveUA[] = saveP2PContent.split(PlayerUACheckUtils.UA_SPLIT);
                if (saveUA == null || saveUA.length != 2) {
                    LG.d(TAG, "checkSaveP2PIsValid saveUA error. is not valid.");
                } else {
                    String saveUAStr = saveUA[0];
                    if (TextUtils.isEmpty(saveUAStr)) {
                        LG.d(TAG, "checkSaveP2PIsValid saveUAStr is null. is not valid.");
                    } else {
                        if ("1".equals(saveUAStr)) {
                            LG.d(TAG, "checkSaveP2PIsValid switch is open.");
                            return true;
                        } else {
                            LG.d(TAG, "checkSaveP2PIsValid switch is close.");
                        }
                    }
                }
            }
        }

        return false;
    }
    /**
     * Produces the payload-and-time format that checkSaveP2PIsValid and checkP2PSwitch split
     * apart.
     */
    public static String P2PSaveContent(boolean switcherOpenOn) {
        // For example, true at 1000 gives "1_currentSystemTimeSplit_1000".
        return (switcherOpenOn ? "1" : "0") + UA_SPLIT + System.currentTimeMillis();
    }

    /**
     * 是否支持app发送条数
     */
    public static boolean isSupportAppSend(Context context) {
        // Passes config.enable through unchanged; false when nothing is cached.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            LG.d(TAG, "isSupportApp config.enable : " + config.enable);
            return config.enable;
        }else {
            LG.d(TAG, "isSupportApp default false : ");
            return false;
        }
    }

    /**
     * 获取上报时间间隔
     */
    public static int getSupportAppSendTimer(Context context) {
        // Falls back to 4 * 12 = 48 when no config is cached; otherwise report_period is returned
        // unchanged.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            LG.d(TAG, "getSupportAppSendTimer time : " + config.report_period);
            return config.report_period;
        } else {
            LG.d(TAG, "getSupportAppTimer default : ");
            return 4 * 12;
        }
    }

    /**
     * 是否支持广告上报细节
     */
    public static boolean getSupportAdvertDetail(Context context) {
        // Only ad_detail == 1 gives true.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            LG.d(TAG, "getSupportAdvertDetail ad_detail : " + config.ad_detail);
            return (config.ad_detail == 1);
        }else {
            LG.d(TAG, "getSupportAdvertDetail ad_detail false : ");
            return false;
        }
    }

    /**
     * 片头广告超时时间
     */
    public static int getAdvertTimeout(Context context) {
        // Returns ad_time_out from the cached config unchanged, or 15 * 1000 = 15,000 when none is
        // cached.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            LG.d(TAG, "getAdvertTimeout getAdvertTimeout : " + config.ad_time_out);
            return config.ad_time_out;
        } else {
            LG.d(TAG, "getAdvertTimeout default 30s: ");
            return 15 * 1000;
        }
    }

    /**
     * 中插广告超时时间
     */
    public static int getMidAdvertTimeout(Context context) {
        // Returns midad_time_out unchanged, or 10 * 1000 = 10,000 when no config is cached.
        PlayerDecodeConfig config = PlayerUACheckUtils.getSavePlayerDecode(context);
        if (config != null) {
            LG.d(TAG, "getMidAdvertTimeout getMidAdvertTimeout : " + config.midad_time_out);
            return config.midad_time_out;
        } else {
            LG.d(TAG, "getMidAdvertTimeout default 10s: ");
            return 10 * 1000;
        }
    }

    /**
     * Under system decoding the device check is treated as enabled; otherwise the cached p2p flag
     * decides. Both that check and P2PAcceleraterUtils.getP2PAccVodIsStart() must be true.
     */
    public static boolean isStartP2PVod() {
        boolean isP2PDevice = false;
        if (ReleaseConfig.PLAYER_DECODE_TYPE_SYSTEM) {
            isP2PDevice = true;
        }else {
            isP2PDevice = PlayerUACheckUtils.isOpenP2PDevice(AppContext.getContext());
        }
        return P2PAcceleraterUtils.getP2PAccVodIsStart() && isP2PDevice;
    }

    /**
     * Preload follows exactly the P2P VOD condition.
     */
    public static boolean isStartPreload() {
        return isStartP2PVod();
    }

    /**
     * Same device rule as isStartP2PVod, but gated on getP2PAccLiveIsStart().
     */
    public static boolean isStartP2PLive() {
        boolean isP2PDevice = false;
        if (ReleaseConfig.PLAYER_DECODE_TYPE_SYSTEM) {
            isP2PDevice = true;
        }else {
            isP2PDevice = PlayerUACheckUtils.isOpenP2PDevice(AppContext.getContext());
        }
        return P2PAcceleraterUtils.getP2PAccLiveIsStart() && isP2PDevice;
    }

}
