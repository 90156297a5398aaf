/*
 * Checks that YunosDevice.isYunosDevice follows the system property persist.sys.yunosflag: false
 * while it is unset, true once Robolectric overrides it with "1".
 */
package com.youku.player.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class YunosDeviceTest {

    @Test
    public void yunosFlagMarksTheDevice() {
        assertFalse(YunosDevice.isYunosDevice());
        ShadowSystemProperties.override("persist.sys.yunosflag", "1");
        assertTrue(YunosDevice.isYunosDevice());
    }
}
