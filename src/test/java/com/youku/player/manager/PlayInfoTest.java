/*
 * Tests PlayInfo.fromUri, which builds a play info with one stream whose quality follows the
 * preferred definition, and tests PlayInfo.hashUrl.
 */
package com.youku.player.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.setting.PlayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayInfoTest {

    @Before
    public void setUp() {
        PreferencesUtil.sp = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void fromUriMakesOneStreamOfThePreferredQuality() {
        PlayInfo info = PlayInfo.fromUri("http://h/v.m3u8", "t");
        // With no preference saved, the m3u8 URL gives type 0, quality 2 and file type 0, and the
        // URI is kept under KEY_URI.
        assertStream(info.streamList.get(0), 0, 2, 0);
        assertEquals("http://h/v.m3u8", info.getStringExtra(PlayInfo.KEY_URI));
        PlayerSettings.setPreferDefinition(4);
        // After preferring 4, a local mp4 path gives type 1, quality 4 and file type 5. An empty
        // URI gives null.
        assertStream(PlayInfo.fromUri("/sdcard/v.mp4", "t").streamList.get(0), 1, 4, 5);
        assertNull(PlayInfo.fromUri("", "t"));
    }

    @Test
    public void hashUrlHashesEachHalf() {
        // The expected value is two 32-character hex strings joined together, one for each half of
        // the input. An empty input gives an empty string.
        assertEquals("900150983cd24fb0d6963f7d28e17f72" + "025e4da7edac35ede583f5e8d51aa7ec", PlayInfo.hashUrl("abcdefg"));
        assertEquals("", PlayInfo.hashUrl(""));
    }

    private static void assertStream(StreamList.Stream s, int type, int quality, int fileType) {
        assertEquals(type, s.type);
        assertEquals(quality, s.quality);
        assertEquals(fileType, s.fileType);
    }
}
