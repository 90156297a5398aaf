/*
 * Checks that SoUpdateUtils reports the solib folder under the app's files directory as the load
 * path only while all the listed libraries are there, and an empty path before that.
 */
package com.youku.player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.manager.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SoUpdateUtilsTest {

    @Test
    public void loadPathNeedsEveryLibrary() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        PreferencesUtil.sp = null;
        AppContext.init(c);
        assertEquals("", SoUpdateUtils.getSoLoadPath());
        File dir = new File(c.getFilesDir(), "solib");
        // mkdirs succeeding shows the folder didn't exist yet, so the empty path above came from
        // its absence.
        assertTrue(dir.mkdirs());
        // Thirteen empty files are enough, since only their presence under the lib<name>.so names
        // is checked.
        for (String name : ("amplayer_hw decengine_allwinner_hw_41 decengine_hw_23 decengine_hw_40 decengine_hw_41"
                + " decengine_hw_43 decengine_RK_mc_44 decengine_mc_44 math_codecs mediacodec_hw smartlangdet"
                + " stream_ghost system_detect").split(" ")) {
            assertTrue(new File(dir, "lib" + name + ".so").createNewFile());
        }
        assertEquals(dir.getPath(), SoUpdateUtils.getSoLoadPath());
        // Removing a single library, here system_detect, makes the set incomplete.
        assertTrue(new File(dir, "libsystem_detect.so").delete());
        assertFalse(SoUpdateUtils.isSoExist(c.getFilesDir().getPath(), "solib"));
    }
}
