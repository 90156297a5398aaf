/*
 * Drives a TvMediaPlayer under Robolectric from system properties. It starts a local API server
 * and points the player's API host at it, and makes ShadowMediaPlayer report fixed durations. It
 * then builds an Activity holding a YoukuScreenView and a player whose monitor prints every event.
 * After setDataSource and start, it waits for onPlay or onLoadFail, then runs each ';'-separated
 * step and prints the player's state after it. Robolectric's main-looper clock moves only inside
 * the idleFor loops here; short real sleeps between rounds let the player's worker threads answer.
 */
package com.youku.player.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ut.mini.UTAnalytics;
import com.youku.player.PlayStatCallback;
import com.youku.player.PlayerMonitor;
import com.youku.player.pluginplayer.TvMediaPlayer;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.stub.ApiServerStandIn;
import com.youku.player.widget.YoukuScreenView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The host's part, under Robolectric: the API stand-in, an Activity holding a YoukuScreenView and
 * a TvMediaPlayer that plays -Dsource with -Doptions (key=value,...) and runs -Dsteps (play N,
 * pause, resume, definition D, language L, seek S, skipad, stop; separated by ';'). Media lasts
 * -Dlength seconds (180), adverts 15. Run: mvn test -Dtest=ExampleHost -Dsource=... -Dsteps=...
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        ApiServerStandIn server = new ApiServerStandIn(0);
        server.start();
        // Points the player's API host at the local server, before any TvMediaPlayer exists.
        ReleaseConfig.PLAYER_SDK_HOST_CIBN = server.getBaseUrl();
        // -Dlength is in seconds, with 180 when it is unset or not a number; times 1000 gives
        // milliseconds, so 180 becomes 180000.
        final int length = Integer.getInteger("length", 180) * 1000;
        // A data source whose dataSource field contains "/ad/" is reported as 15000 ms long, and
        // any other as length ms; 200 is the preparation delay in ms that MediaInfo takes as its
        // second value.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                ReflectionHelpers.<String>getField(ds, "dataSource").contains("/ad/") ? 15000 : length, 200));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YoukuScreenView screenView = new YoukuScreenView(activity);
        activity.setContentView(screenView);
        // Atomic because the monitor may be called from a player thread while the main thread
        // polls the flag.
        final AtomicBoolean settled = new AtomicBoolean();
        // A dynamic proxy implements every PlayerMonitor method: it prints the method name and any
        // arguments, and returns null.
        PlayerMonitor monitor = (PlayerMonitor) Proxy.newProxyInstance(PlayerMonitor.class.getClassLoader(),
                new Class<?>[] { PlayerMonitor.class }, (proxy, method, args) -> {
                    System.out.println("event " + method.getName() + (args == null ? "" : " " + Arrays.toString(args)));
                    // Either event ends the wait loop below, whether loading succeeded or failed.
                    if (method.getName().equals("onPlay") || method.getName().equals("onLoadFail")) {
                        settled.set(true);
                    }
                    return null;
                });
        // This supplier returns -Dsource with no default, unlike setDataSource below, which falls
        // back to XM0001.
        TvMediaPlayer player = new TvMediaPlayer(activity, screenView, monitor, () -> System.getProperty("source"),
                new PlayStatCallback() { });

        // Turns "a=1, b=2" into a→1 and b→2. Each pair is split at its first '=', so "k=v=w" gives
        // key k and value "v=w". Keys and values are trimmed, a repeated key keeps its last value,
        // and pairs without '=' are dropped, which includes the single empty string when -Doptions
        // is unset.
        Map<Object, Object> options = new HashMap<Object, Object>();
        for (String pair : System.getProperty("options", "").split(",")) {
            if (pair.contains("=")) {
                options.put(pair.substring(0, pair.indexOf('=')).trim(), pair.substring(pair.indexOf('=') + 1).trim());
            }
        }
        player.setDataSource(System.getProperty("source", "XM0001"), options);
        player.start();
        // Waits at most 1000 rounds of 10 ms of clock each, about 10 s in all. If neither event
        // arrives, the steps run anyway.
        for (int i = 0; i < 1000 && !settled.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Defaults to "play 10; stop". Each step is trimmed and split on whitespace: the first
        // word picks the action and the second, "0" when absent, is its argument, so a bare "play"
        // advances nothing. A non-numeric argument makes Integer.parseInt throw, which ends the
        // test.
        for (String step : System.getProperty("steps", "play 10; stop").split(";")) {
            String[] words = step.trim().split("\\s+");
            String arg = words.length > 1 ? words[1] : "0";
            System.out.println("step " + step.trim());
            switch (words[0]) {
                case "play": run(Integer.parseInt(arg)); break;
                case "pause": player.pause(); break;
                case "resume": player.start(); break;
                case "definition": player.setResolution(Integer.parseInt(arg)); break;
                case "language": player.changeLanguage(arg); break;
                // The step's seconds become milliseconds, so "seek 90" seeks to 90000.
                case "seek": player.seekTo(Integer.parseInt(arg) * 1000); break;
                case "skipad": System.out.println("closeTrueViewAdvert " + player.closeTrueViewAdvert()); break;
                case "stop": player.stop(); break;
                default: System.out.println("unknown step " + step);
            }
            // One more second passes after every step, so the player can react before its state is
            // printed.
            run(1);
            System.out.println("position " + player.getCurrentPosition() + " duration " + player.getDuration()
                    + " playing " + player.isPlaying() + " advert " + player.isAdPlaying()
                    + " definitions " + player.getSupportedResolutions() + " current " + player.getCurrentResolution()
                    + " languages " + player.getLanguages() + " current " + player.getCurrentLanguage()
                    + " header " + player.getVideoHeaderTime() + " tail " + player.getVideoTailTime()
                    + " hits " + UTAnalytics.getInstance().getDefaultTracker().getSentHits());
        }
        player.relesase();
        server.stop();
    }

    /**
     * Moves Robolectric's clock by the seconds, letting the player's worker thread answer.
     */
    private static void run(int seconds) throws InterruptedException {
        // Each round advances the clock 100 ms and sleeps 10 ms of real time. So run(3) is 30
        // rounds: 3000 ms of clock and about 300 ms of real time.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
