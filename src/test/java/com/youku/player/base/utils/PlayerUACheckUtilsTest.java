/*
 * Checks that P2P for both VOD and live follows three things: the saved P2P switch, whether the
 * accelerator was started, and the p2p flag in the saved config. Setup and teardown stop the
 * accelerator and save the config again with a cleared cache, so no state carries between tests.
 */
package com.youku.player.base.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;
import com.youku.service.acc.AcceleraterLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayerUACheckUtilsTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        PreferencesUtil.sp = null;
        ctx = AppContext.init(RuntimeEnvironment.getApplication());
        P2PAcceleraterUtils.p2pAccStop();
        // Each test starts with p2p 1 in the saved config, and teardown saves 0.
        saveConfig(1);
    }

    @After
    public void tearDown() throws Exception {
        P2PAcceleraterUtils.p2pAccStop();
        saveConfig(0);
    }

    private void saveConfig(int p2p) throws Exception {
        java.lang.reflect.Field cache = PlayerUACheckUtils.class.getDeclaredField("sPlayerDecodeConfig");
        cache.setAccessible(true);
        // Nulls the cached parse so that the config saved next is the one read.
        cache.set(null, null);
        PlayerSettings.setPlayerUA(ctx, PlayerUACheckUtils.getSaveUARequest(
                "{\"status\":\"success\",\"code\":200,\"results\":{\"p2p\":" + p2p + ",\"player_types\":{\"hd\":1}}}"));
    }

    private static void assertP2P(boolean expected) {
        assertEquals(expected, PlayerUACheckUtils.isStartP2PVod());
        assertEquals(expected, PlayerUACheckUtils.isStartP2PLive());
    }

    @Test
    public void p2pFollowsAcceleratorAndConfig() throws Exception {
        assertP2P(false);
        // With the switch saved off, starting the accelerator still leaves P2P off.
        PlayerSettings.setPlayP2PSwitch(ctx, PlayerUACheckUtils.P2PSaveContent(false));
        AcceleraterLauncher.startAcc(ctx);
        assertP2P(false);

        PlayerSettings.setPlayP2PSwitch(ctx, PlayerUACheckUtils.P2PSaveContent(true));
        AcceleraterLauncher.startAcc(ctx);
        // The switch is on, the accelerator is started and the config has p2p 1, so both checks
        // turn true.
        assertP2P(true);

        // Saving p2p 0 turns both checks off again, while the switch and the accelerator stay as
        // they were.
        saveConfig(0);
        assertP2P(false);
    }
}
