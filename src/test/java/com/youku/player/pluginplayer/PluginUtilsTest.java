/*
 * Checks two static helpers of PluginUtils under Robolectric. The first reads loosely typed option
 * maps into boolean, int and string values. The second reads the APK build time: the first call
 * starts the read in the background, and later calls return it from the shared field sBuild_time.
 */
package com.youku.player.pluginplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PluginUtilsTest {

    @Test
    public void readsLooselyTypedOptions() {
        Map<Object, Object> m = new HashMap<>();
        m.put("one", "1");
        m.put("yes", "TRUE");
        m.put("bad", "12a");
        m.put("d", 1.9);
        // A key that is present wins over the default: "1" reads as false, while "TRUE" and the
        // Double 1.9 both read as true.
        assertFalse(PluginUtils.getBoolean("one", m, true));
        assertTrue(PluginUtils.getBoolean("yes", m, false));
        assertTrue(PluginUtils.getBoolean("d", m, false));
        assertTrue(PluginUtils.getBoolean("yes", null, true));
        // Unparsable text gives 0 rather than the default 5, and a Double is cut to its integer
        // part, so 1.9 gives 1.
        assertEquals(0, PluginUtils.getInt("bad", m, 5));
        assertEquals(1, PluginUtils.getInt("d", m, 5));
        assertEquals(5, PluginUtils.getInt("d", null, 5));
        assertEquals("1.9", PluginUtils.getString("d", m));
        assertEquals("", PluginUtils.getString("d", null));
    }

    @Test
    public void apkBuildTimeIsReadFromTheAssetInTheBackground() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Clearing the static field makes the first call start the read and answer "default" at
        // once.
        PluginUtils.sBuild_time = "";
        assertEquals("default", PluginUtils.getAPKBuildTime(c));
        // Polls up to 250 times at 20 ms each, about 5 s, for the background read to fill the
        // field.
        for (int i = 0; i < 250 && PluginUtils.sBuild_time.isEmpty(); i++) {
            Thread.sleep(20);
        }
        String time = PluginUtils.sBuild_time;
        assertFalse(time.isEmpty());
        assertEquals(time, PluginUtils.getAPKBuildTime(c));
    }
}
