/*
 * Tests the typed save, load and clear of PreferencesUtil on Robolectric's application, together
 * with the setting helpers in HardwarePreferences. In the hardware test a value can be stored
 * without its time, and the time then keeps reading -1 until a save asks for it to be recorded.
 */
package com.youku.player.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.youku.player.base.utils.PreferencesUtil.HardwarePreferences;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesUtilTest {
    private final Context c = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Nulls the static preferences handle so that the store is opened again for this test's
        // application.
        PreferencesUtil.sp = null;
        AppContext.init(c);
    }

    @Test
    public void savesLoadsAndClears() {
        assertTrue(PreferencesUtil.save(c, "b", true));
        PreferencesUtil.save(c, "i", 7);
        PreferencesUtil.save(c, "l", 8L);
        PreferencesUtil.save(c, "s", "x");
        assertTrue(PreferencesUtil.load(c, "b", false));
        assertEquals(7, PreferencesUtil.load(c, "i", 0));
        assertEquals(8L, PreferencesUtil.load(c, "l", 0L));
        assertEquals("x", PreferencesUtil.load(c, "s", ""));
        // PlayerSettings stores the preferred definition too, and it is read back before the
        // clear.
        PlayerSettings.setPreferDefinition(4);
        assertEquals(4, PlayerSettings.getPreferDefinition());
        assertTrue(PreferencesUtil.clear(c));
        // After clear, the removed key loads the default that was passed in.
        assertEquals("d", PreferencesUtil.load(c, "s", "d"));
    }

    @Test
    public void hardwareTimeIsSavedOnlyWhenAsked() {
        // Before any hardware setting is saved, the setting reads -2 and its time reads -1.
        assertEquals(-2, HardwarePreferences.getHardwareSetting(c));
        assertEquals(-1L, HardwarePreferences.getHardwareSettingTime(c));
        // Passing false stores the value 3 but no time, so the time still reads -1.
        HardwarePreferences.setHardwareSettingValue(c, 3, false);
        assertEquals(3, HardwarePreferences.getHardwareSetting(c));
        assertEquals(-1L, HardwarePreferences.getHardwareSettingTime(c));
        // The time saved with true is at least the clock reading taken just before the save.
        long before = System.currentTimeMillis();
        HardwarePreferences.setHardwareSettingValue(c, 1, true);
        assertEquals(1, HardwarePreferences.getHardwareSetting(c));
        assertTrue(HardwarePreferences.getHardwareSettingTime(c) >= before);
    }
}
