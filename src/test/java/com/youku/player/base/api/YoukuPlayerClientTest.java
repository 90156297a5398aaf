/*
 * Tests YoukuPlayerClient.refreshPlayerConfig against a local API server, whose base URL replaces
 * ReleaseConfig.PLAYER_SDK_HOST_CIBN. Each test resets the preferences handle, reinitialises
 * AppContext and nulls the private cached config in PlayerUACheckUtils, so every read parses the
 * saved setting. The first test fetches into empty settings and checks the player types and the
 * P2P switch. The second test shows that a config saved through getSaveUARequest is kept, while
 * one saved with the suffix ending in 1000 is fetched again.
 */
package com.youku.player.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.entity.PlayerTypes;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.stub.ApiServerStandIn;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YoukuPlayerClientTest {

    private ApiServerStandIn server;

    private Context context;

    @Before
    public void setUp() throws Exception {
        server = new ApiServerStandIn(0);
        server.start();
        // Points the player's API host at the local server so that refreshPlayerConfig requests go
        // to it.
        ReleaseConfig.PLAYER_SDK_HOST_CIBN = server.getBaseUrl();
        PreferencesUtil.sp = null;
        context = AppContext.init(RuntimeEnvironment.getApplication());
        forgetParsedConfig();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * PlayerUACheckUtils keeps the parsed config in a private static field. Setting it to null
     * through reflection makes the next read parse the saved setting again.
     */
    private static void forgetParsedConfig() throws Exception {
        Field cache = PlayerUACheckUtils.class.getDeclaredField("sPlayerDecodeConfig");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Test
    public void refreshSavesTheDeviceConfig() throws Exception {
        assertFalse(PlayerUACheckUtils.checkSaveUAIsValid(context));
        AppContext.getInstance().getPlayerClient().refreshPlayerConfig(context);
        assertTrue(PlayerUACheckUtils.checkSaveUAIsValid(context));
        PlayerTypes types = PlayerUACheckUtils.getPlayerSaveUA(context);
        assertEquals(0, types.hd2);
        assertEquals(1, types.hd3);
        assertEquals(1, types.h265);
        assertTrue(PlayerUACheckUtils.checkP2PSwitch(context));
    }

    @Test
    public void onlyAStaleConfigIsFetchedAgain() throws Exception {
        // The only player type in this saved config is hd3 at 7, so reading 7 after the refresh
        // shows the saved config was kept.
        String saved = "{\"status\":\"success\",\"code\":200,\"results\":{\"player_types\":{\"hd3\":7}}}";
        PlayerSettings.setPlayerUA(context, PlayerUACheckUtils.getSaveUARequest(saved));
        AppContext.getInstance().getPlayerClient().refreshPlayerConfig(context);
        assertEquals(7, PlayerUACheckUtils.getPlayerSaveUA(context).hd3);

        // Without clearing the cache, the hd3 value of 7 parsed above would still be returned.
        forgetParsedConfig();
        PlayerSettings.setPlayerUA(context, saved + "_currentSystemTimeSplit_1000");
        AppContext.getInstance().getPlayerClient().refreshPlayerConfig(context);
        assertTrue(PlayerUACheckUtils.checkSaveUAIsValid(context));
        // 1 is the hd3 value that the server gave in the first test, so this time the config was
        // fetched again.
        assertEquals(1, PlayerUACheckUtils.getPlayerSaveUA(context).hd3);
    }
}
