/*
 * Converts a VideoInfo parsed by Gson into a PlayInfo. The tests check the ykp2p playlist that
 * conversion writes to the cache directory as v1_flvhd.m3u8, and the URI of the m3u8 system
 * stream. Setup and the @After method both clear the cached config and stop the accelerator, so
 * each test starts with neither. A signed URL gains its vid and then sid, token, oip, the device
 * GUID, and fixed flag and ctype values.
 */
package com.youku.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.youku.player.base.utils.P2PAcceleraterUtils;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.entity.VideoInfo;
import com.youku.player.setting.PlayerSettings;
import com.youku.service.acc.AcceleraterLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** PlayInfo.fromVideoInfo: signed cdn URLs and the accelerator's p2purl lines. */
@RunWith(RobolectricTestRunner.class)
public class PlayInfoVideoInfoTest {

    /**
     * In the expected signed URLs, these two gain vid=F1 and vid=V2, the ids that each URL
     * carries.
     */
    private static final String FLV = "http://cdn/fileid/F1?k=1";
    private static final String M3U8 = "http://cdn/m.m3u8?vid=V2";

    private String sign;

    @Before
    public void setUp() throws Exception {
        PreferencesUtil.sp = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        stopAcc();
        // The expected signing suffix is built with the GUID that AppContext holds, so that it
        // matches the one the conversion adds.
        sign = "&sid=s&token=t&oip=o&guid=" + AppContext.getInstance().playParams.GUID + "&flag=4&ctype=30";
    }

    /** Leaves no started accelerator or cached config to later tests. */
    @After
    public void stopAcc() throws Exception {
        // Clears the private cached config so that the saved UA setting is parsed again on the
        // next read.
        java.lang.reflect.Field cache = PlayerUACheckUtils.class.getDeclaredField("sPlayerDecodeConfig");
        cache.setAccessible(true);
        cache.set(null, null);
        P2PAcceleraterUtils.p2pAccStop();
    }

    /**
     * Builds a success response for video v1 with one flvhd segment of 10 seconds and one m3u8_flv
     * entry, placing the given sid_data JSON inside.
     */
    private PlayInfo convert(String sidData) {
        return PlayInfo.fromVideoInfo(new Gson().fromJson("{status:'success',code:200,videoid:'v1',sid_data:" + sidData
                + ",results:{flvhd:[{url:'" + FLV + "',seconds:10}],m3u8_flv:[{url:'" + M3U8 + "'}]}}", VideoInfo.class));
    }

    private static String ykp2p() throws Exception {
        // Reads the playlist that conversion writes for video v1 at flvhd quality.
        return new String(Files.readAllBytes(new File(AppContext.getContext().getCacheDir(), "v1_flvhd.m3u8").toPath()));
    }

    @Test
    public void signsCdnUrlsOnlyWithCompleteSidData() throws Exception {
        PlayInfo signed = convert("{token:'t',sid:'s',oip:'o'}");
        // With token, sid and oip all present, the last cdnurl line carries the full signature.
        assertTrue(ykp2p().endsWith("ad=0\ncdnurl " + FLV + "&vid=F1" + sign + "\n"));
        assertEquals(M3U8 + "&vid=V2" + sign, signed.streamList.getSystemStream(1).uri);

        // Without oip, neither URL is signed: the cdnurl line and the system stream both keep the
        // bare URL.
        PlayInfo unsigned = convert("{token:'t',sid:'s'}");
        assertTrue(ykp2p().endsWith("ad=0\ncdnurl " + FLV + "\n"));
        assertEquals(M3U8, unsigned.streamList.getSystemStream(1).uri);
    }

    @Test
    public void startedAcceleratorWritesP2pUrlBeforeCdnUrl() throws Exception {
        Context ctx = AppContext.getContext();
        // With the switch on, the config at p2p 1 and the accelerator started, the playlist gains
        // a p2purl line.
        PlayerSettings.setPlayP2PSwitch(ctx, PlayerUACheckUtils.P2PSaveContent(true));
        PlayerSettings.setPlayerUA(ctx, PlayerUACheckUtils.getSaveUARequest(
                "{\"status\":\"success\",\"code\":200,\"results\":{\"p2p\":1,\"player_types\":{\"hd\":1}}}"));
        AcceleraterLauncher.startAcc(ctx);

        convert("{token:'t',sid:'s',oip:'o'}");
        String cdn = FLV + "&vid=F1" + sign;
        assertTrue(ykp2p().endsWith("ad=0\np2purl http://127.0.0.1:6990/vod?url="
                + URLEncoder.encode(cdn, StandardCharsets.UTF_8) + "&ua=ott&st=vod\ncdnurl " + cdn + "\n"));
    }
}
