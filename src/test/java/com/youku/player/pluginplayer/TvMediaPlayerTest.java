package com.youku.player.pluginplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.youku.player.PlayerMonitor;
import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.widget.YoukuScreenView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TvMediaPlayerTest {

    private final List<String> events = new ArrayList<String>();
    private TvMediaPlayer player;

    @Before
    public void setUp() {
        PreferencesUtil.sp = null;
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YoukuScreenView screenView = new YoukuScreenView(activity);
        activity.setContentView(screenView);
        PlayerMonitor monitor = (PlayerMonitor) Proxy.newProxyInstance(PlayerMonitor.class.getClassLoader(),
                new Class<?>[] { PlayerMonitor.class }, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        player = new TvMediaPlayer(activity, screenView, monitor, () -> "v1", null);
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String e : events) {
                if (e.startsWith(event)) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + event + " in " + events);
    }

    private void run(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsUrlAndTransport() throws Exception {
        player.setDataSource("http://media.test/a.mp4", new HashMap<Object, Object>());
        player.start();
        waitFor("onPlay");
        run(5000);
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());
        assertTrue(player.getCurrentPosition() >= 4000);
        player.pause();
        assertFalse(player.isPlaying());
        player.seekTo(30000);
        run(100);
        assertEquals(30000, player.getCurrentPosition());
        player.start();
        run(31000);
        assertTrue(events.toString(), events.contains("onComplete"));
        System.out.println(events);
    }
}
