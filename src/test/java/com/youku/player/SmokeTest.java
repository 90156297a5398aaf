package com.youku.player;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void label() {
        assertEquals("PluginPlayer", RuntimeEnvironment.getApplication().getString(com.youku.player.pluginplayer.R.string.app_name));
    }
}
