/*
 * Checks PackageUtils against the test application: its version code and name, package and label.
 * It also checks the SDK build time, which setSdkBuildTime reads in the background and stores in
 * PlayerSettings, where getSdkBuildTime reads it back.
 */
package com.youku.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the cached preferences and gives AppContext this test's application, so stored
        // settings start empty.
        PreferencesUtil.sp = null;
        AppContext.init(c);
    }

    @Test
    public void readsThePackage() {
        assertEquals("1", PackageUtils.getAppVersion());
        assertEquals("1.0", PackageUtils.getAppVersionName());
        assertEquals("com.youku.player.pluginplayer", PackageUtils.getPackageName(c));
        // A null context gives "default" instead of failing.
        assertEquals("default", PackageUtils.getPackageName(null));
        assertEquals("PluginPlayer", PackageUtils.getApplicationName(c));
    }

    @Test
    public void sdkBuildTimeIsStoredFromTheAsset() throws Exception {
        // Clearing the static field makes setSdkBuildTime read the asset again.
        PackageUtils.sBuild_time = "";
        PackageUtils.setSdkBuildTime(c);
        // Polls the stored setting up to 250 times at 20 ms each, about 5 s.
        for (int i = 0; i < 250 && PlayerSettings.getPlayerSDKBuildTime(c).isEmpty(); i++) {
            Thread.sleep(20);
        }
        String time = PackageUtils.getSdkBuildTime(c);
        assertFalse(time.isEmpty());
        assertEquals(PlayerSettings.getPlayerSDKBuildTime(c), time);
    }
}
