/*
 * Drives TvMediaPlayer end to end under Robolectric. Each test plays a URL, a live id or a video
 * id through setDataSource and start, then advances the main looper's virtual clock. It then
 * checks what the player reported to a recording PlayerMonitor, which media URLs it opened and
 * what the screen view shows. Details, adverts and failures come from an ApiServerStandIn whose
 * base URL replaces the player's API host, while ShadowMediaPlayer supplies durations by URL.
 * Static state shared with other classes is reset around each test, so no advert info, preferences
 * or tracking parameters carry over.
 */
package com.youku.player.pluginplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ut.mini.UTAnalytics;
import com.youku.player.PlayerMonitor;
import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.statis.advert.AdvertManager;
import com.youku.player.statis.vv.Track;
import com.youku.player.stub.ApiServerStandIn;
import com.youku.player.widget.VideoAdvertView;
import com.youku.player.widget.YoukuScreenView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TvMediaPlayerTest {

    /**
     * Holds each PlayerMonitor call as its method name followed by its arguments from
     * Arrays.toString, such as "onVideoType[LIVE]". It is cleared by play, so only the latest
     * playback counts.
     */
    private final List<String> events = new ArrayList<String>();
    /** The URLs the MediaPlayer was given, in order. */
    private final List<String> opened = new ArrayList<String>();
    private ApiServerStandIn server;
    private Activity activity;
    private YoukuScreenView screenView;
    /**
     * Built fresh in setUp for every test and released in tearDown.
     */
    private TvMediaPlayer player;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a single test, so they are cleared before the new player reads
        // them.
        PreferencesUtil.sp = null;
        AdvertManager.getInstance().setAdInfo(null);
        Track.mIGetExtraParams = null;
        server = new ApiServerStandIn(0);
        server.start();
        // Points the player's API requests at the local server, so every detail, advert and error
        // checked below is the one that server returns.
        ReleaseConfig.PLAYER_SDK_HOST_CIBN = server.getBaseUrl();
        // Adverts last 15 s, XM0001 180 s, XM0002 120 s, anything else 60 s. URLs are decoded, as
        // a started P2P accelerator wraps them in its own.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String url = URLDecoder.decode(ReflectionHelpers.<String>getField(ds, "dataSource"),
                    StandardCharsets.UTF_8);
            opened.add(url);
            return new ShadowMediaPlayer.MediaInfo(url.contains("/ad/") ? 15000 : url.contains("XM0001") ? 180000
                    : url.contains("XM0002") ? 120000 : 60000, 0);
        });
        // The activity is fully set up so the screen view is attached to a window before the
        // player uses it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screenView = new YoukuScreenView(activity);
        activity.setContentView(screenView);
        // A dynamic proxy records every monitor call without implementing each method by hand, and
        // every call returns null.
        PlayerMonitor monitor = (PlayerMonitor) Proxy.newProxyInstance(PlayerMonitor.class.getClassLoader(),
                new Class<?>[] { PlayerMonitor.class }, (proxy, method, args) -> {
                    events.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        // The supplier's "v1" is the value later found as _field_arg1 in the hit sent on pause.
        player = new TvMediaPlayer(activity, screenView, monitor, () -> "v1", null);
    }

    @After
    public void tearDown() {
        // Releasing the player stops playback and its timers before the server they may still call
        // is stopped.
        player.relesase();
        server.stop();
        Track.mIGetExtraParams = null;
        AdvertManager.getInstance().setAdInfo(null);
    }

    /**
     * Plays the source with the options (key, value, ...), forgetting earlier events.
     */
    private void play(String source, Object... options) throws Exception {
        Map<Object, Object> map = new HashMap<Object, Object>();
        // Options come in key, value pairs; an odd count throws when options[i + 1] runs past the
        // end.
        for (int i = 0; i < options.length; i += 2) {
            map.put(options[i], options[i + 1]);
        }
        // Cleared before setDataSource so that events from earlier plays can't satisfy the checks
        // that follow.
        events.clear();
        player.setDataSource(source, map);
        player.start();
    }

    /**
     * Tries up to 1000 rounds. Each round first runs the tasks due on the paused main looper, then
     * sleeps 10 ms so background threads, such as those fetching from the server, can progress. It
     * fails after about 10 s and lists all the events seen.
     */
    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (count(event) > 0) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + event + " in " + events);
    }

    /**
     * How many events of the name, or with these arguments ("onX[a, b]") were sent.
     */
    private int count(String event) {
        int n = 0;
        for (String e : events) {
            // The "[" stops a prefix from matching a longer name: "onPlay" counts "onPlay" and
            // "onPlay[...]" but not "onPlayOver".
            if (e.equals(event) || e.startsWith(event + "[")) {
                n++;
            }
        }
        return n;
    }

    private String lastOpened() {
        // Throws if no URL has been opened yet.
        return opened.get(opened.size() - 1);
    }

    private void run(int ms) {
        // Advances the looper's clock and runs whatever falls due, so minutes of playback pass
        // without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private TextView advertText(int index) {
        VideoAdvertView bar = screenView.getVideoAdvertView();
        // A negative index counts from the end: with the bar's four children, -1 gives index 3,
        // the countdown.
        return (TextView) bar.getChildAt(index < 0 ? bar.getChildCount() + index : index);
    }

    @Test
    public void playsUrlAndTransport() throws Exception {
        // A URL that matches no rule in the media info provider lasts 60 s.
        play("http://media.test/a.mp4");
        waitFor("onPlay");
        run(5000);
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());
        // The check is at least 4000 rather than 5000, as playback starts a little after onPlay.
        assertTrue(player.getCurrentPosition() >= 4000);
        player.pause();
        assertFalse(player.isPlaying());
        player.seekTo(30000);
        run(100);
        // While paused, the seek lands exactly on 30000 and the position stays there.
        assertEquals(30000, player.getCurrentPosition());
        player.start();
        // From 30 s, another 31 s passes the 60 s end, so onComplete must have been sent.
        run(31000);
        assertTrue(events.toString(), events.contains("onComplete"));
        player.stop();
        assertTrue(events.contains("onStop"));
        // Stopping resets the duration to 0.
        assertEquals(0, player.getDuration());
    }

    @Test
    public void playsLiveUrlAndLiveIds() throws Exception {
        play("http://media.test/live.m3u8", "yk_player_event_is_live_video", true);
        waitFor("onPlay");
        assertTrue(events.contains("onVideoType[LIVE]"));
        assertTrue(lastOpened(), lastOpened().contains("http://media.test/live.m3u8"));

        // A preference above every stream plays the highest one.
        play("live01", "yk_player_event_is_live_video", true, "yk_player_event_pre_definition", 5);
        waitFor("onPlay");
        assertTrue(events.contains("onVideoType[LIVE]"));
        assertTrue(lastOpened(), lastOpened().contains("/live01/hd2.m3u8"));
        // The chosen hd2 stream reports itself as resolution 3.
        assertEquals(3, player.getCurrentResolution());

        play("live02", "yk_player_event_is_live_video", true);
        // For this id the server's answer ends in onLoadFail, and nothing plays.
        waitFor("onLoadFail");
        assertFalse(player.isPlaying());
    }

    @Test
    public void playsVideoIds() throws Exception {
        // No pre-roll, a 30 s start position, and a cookie value that must not appear in any log
        // line.
        play("XM0001", "yk_player_event_ad_pre_play", false, "yk_player_event_video_start_position", 30000,
                "yk_player_event_user_cookie", "u=secret");
        waitFor("onPlay");
        assertTrue(events.contains("onVideoType[VOD]"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("u=secret"));
        }
        assertEquals(0, count("onAdvertPlay"));
        assertTrue(lastOpened(), lastOpened().contains("/media/XM0001/guoyu/"));
        run(2000);
        // A 30 s start plus 2 s of playback gives at least 32000.
        assertTrue(player.getCurrentPosition() >= 32000);

        play("XM0003");
        waitFor("onLoadFail");
        // The failure must be the last event, typed VIDEO, and carry the server's message.
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("onLoadFail[VIDEO, "));
        assertTrue(events.toString(), events.toString().contains("Join VIP to watch this film"));

        play("XM9999");
        waitFor("onLoadFail");
        // An unknown id fails as SERVER instead.
        assertTrue(events.toString(), events.get(events.size() - 1).startsWith("onLoadFail[SERVER, "));
    }

    @Test
    public void changesDefinitionKeepingPosition() throws Exception {
        play("XM0001", "yk_player_event_ad_pre_play", false);
        waitFor("onPlay");
        // Three definitions are offered, and the middle one, 2, plays first.
        assertEquals(Arrays.asList(1, 2, 3), player.getSupportedResolutions());
        assertEquals(2, player.getCurrentResolution());
        run(10000);
        player.setResolution(3);
        // The event is checked right after the call, without running the looper, and the hd stream
        // has already been reopened.
        assertTrue(events.contains("onDefinitionChanged[3]"));
        assertEquals(3, player.getCurrentResolution());
        assertTrue(lastOpened(), lastOpened().contains("/hd.m3u8"));
        run(1000);
        // The reload resumes near the 10 s mark, so 1 s later the position is still at least
        // 10000.
        assertTrue(player.getCurrentPosition() >= 10000);
    }

    @Test
    public void changesLanguageReloadingDetail() throws Exception {
        play("XM0001", "yk_player_event_ad_pre_play", false);
        waitFor("onPlay");
        Map<String, String> languages = new HashMap<String, String>();
        languages.put("guoyu", "Mandarin");
        languages.put("yueyu", "Cantonese");
        // Language codes map to the display names given in the detail.
        assertEquals(languages, player.getLanguages());
        assertEquals(Collections.singletonMap("guoyu", "Mandarin"), player.getCurrentLanguage());
        run(10000);
        player.changeLanguage("yueyu");
        // This switch completes asynchronously, so the test waits for its event before checking
        // the new language and URL.
        waitFor("onLanguageChanged[1]");
        assertEquals(Collections.singletonMap("yueyu", "Cantonese"), player.getCurrentLanguage());
        assertTrue(lastOpened(), lastOpened().contains("/XM0001/yueyu/"));
        run(1000);
        assertTrue(player.getCurrentPosition() >= 10000);
    }

    @Test
    public void skipsHeaderAndTail() throws Exception {
        play("XM0001", "yk_player_event_ad_pre_play", false, "yk_player_event_pre_jump_header", true,
                "yk_player_event_pre_jump_tail", true);
        waitFor("onPlay");
        // The header skip is reported in seconds: 15000 ms as 15.
        assertTrue(events.toString(), events.contains("onSkipHeader[15]"));
        assertEquals(15000, player.getVideoHeaderTime());
        assertEquals(170000, player.getVideoTailTime());
        run(1000);
        assertTrue(player.getCurrentPosition() >= 15000);
        // Playback started at 15 s and ran 1 s, so 160 s more takes it to 176 s. That is past the
        // 170 s tail but short of the 180 s end, so the onComplete after onSkipTail comes from
        // skipping the tail.
        run(160000);
        int tail = events.indexOf("onSkipTail[170]");
        assertTrue(events.toString(), tail >= 0 && events.indexOf("onComplete") > tail);
        assertFalse(player.isPlaying());
    }

    @Test
    public void preRollCountsDownThenFeaturePlays() throws Exception {
        // No option turns the pre-roll off, so a 15 s true-view advert plays fullscreen first.
        play("XM0001");
        waitFor("onPlay");
        assertTrue(events.contains("onAdvertPlay[TRUE_VIEW, FULLSCREEN]"));
        assertTrue(player.isAdPlaying());
        assertTrue(player.isTrueViewAdvert());
        assertEquals(View.VISIBLE, screenView.getVideoAdvertView().getVisibility());
        run(2500);
        // 2.5 s into the 15 s advert leaves 12.5 s, shown as 13秒 in the last child, while the
        // close text still counts 3 s.
        assertEquals("13秒", advertText(-1).getText().toString());
        assertEquals("03秒后可关闭广告", advertText(0).getText().toString());
        assertFalse(player.canCloseTrueViewAdvert());
        assertFalse(player.closeTrueViewAdvert());
        // 2.5 s plus 4 s gives 6.5 s, past the 5.5 s at which closing became possible, so the
        // advert can now be closed.
        run(4000);
        assertTrue(player.canCloseTrueViewAdvert());
        assertEquals("关闭广告", advertText(0).getText().toString());
        // By 16.5 s the 15 s advert has ended: the bar hides and the feature URL is opened.
        run(10000);
        assertFalse(player.isAdPlaying());
        assertEquals(View.GONE, screenView.getVideoAdvertView().getVisibility());
        assertTrue(lastOpened(), lastOpened().contains("/media/XM0001/guoyu/"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void closesTrueViewAdvertAndEndsOnlyAdvertMode() throws Exception {
        play("XM0001");
        waitFor("onPlay");
        run(6000);
        // At 6 s the advert can be closed, so closing succeeds and the feature starts without
        // waiting out the 15 s.
        assertTrue(player.closeTrueViewAdvert());
        assertFalse(player.isAdPlaying());
        run(1000);
        assertTrue(lastOpened(), lastOpened().contains("/media/XM0001/guoyu/"));
        assertTrue(player.isPlaying());

        play("XM0001", "yk_player_event_only_play_ad", true);
        waitFor("onPlay");
        int advert = opened.size();
        // 16 s passes the 15 s advert. Its end opens no further URL, so the count stays the same
        // and onComplete ends playback.
        run(16000);
        assertTrue(events.toString(), events.contains("onComplete"));
        assertEquals(advert, opened.size());
        assertFalse(player.isAdPlaying());
        assertFalse(player.isPlaying());
    }

    @Test
    public void pauseShowsPauseAdvertAndSendsHit() throws Exception {
        // The pause advert is enabled and styled before playing, so the pause below shows it.
        player.setPauseAdShow(true);
        Map<String, String> params = new HashMap<String, String>();
        params.put("yk_player_event_pause_ad_text", "Paused");
        params.put("yk_player_event_pause_ad_text_color", "16711680");
        params.put("yk_player_event_pause_ad_text_size", "20");
        params.put("yk_player_event_pause_ad_width", "300");
        params.put("yk_player_event_pause_ad_height", "100");
        player.setPauseAdParams(params);
        play("XM0001", "yk_player_event_ad_pre_play", false);
        waitFor("onPlay");
        // The tracker is one instance shared by every test, so hits already sent are counted first
        // and only the new ones compared.
        int hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits().size();
        player.pause();
        TextView pauseAdvert = screenView.getPauseAdvertView();
        assertTrue(events.contains("onShowPauseAdvert"));
        assertEquals(View.VISIBLE, pauseAdvert.getVisibility());
        assertEquals("Paused", pauseAdvert.getText().toString());
        // The host's colour is RGB ("16711680" is red): shown opaque.
        assertEquals(0xFFFF0000, pauseAdvert.getCurrentTextColor());
        // The served image (64 x 36) shown at the host's 300 x 100, above the text.
        BitmapDrawable image = (BitmapDrawable) pauseAdvert.getCompoundDrawables()[1];
        assertEquals(64, image.getBitmap().getWidth());
        assertEquals(36, image.getBitmap().getHeight());
        // The bitmap keeps its 64 x 36 pixels; only the drawable's bounds take the host's size.
        assertEquals(new Rect(0, 0, 300, 100), image.getBounds());
        List<Map<String, String>> sent = UTAnalytics.getInstance().getDefaultTracker().getSentHits();
        assertEquals(hits + 1, sent.size());
        // The hit sent on pause carries the "v1" from the constructor's supplier as arg1, and its
        // guid matches the public tracking parameters.
        assertEquals("v1", sent.get(hits).get("_field_arg1"));
        assertEquals(Track.getUtPublicParams().get("guid"), sent.get(hits).get("guid"));
        // Restarting dismisses the pause advert and hides the view.
        player.start();
        assertTrue(events.contains("onDismissPauseAdvert"));
        assertEquals(View.GONE, pauseAdvert.getVisibility());

        play("http://media.test/a.mp4");
        waitFor("onPlay");
        Track.mIGetExtraParams = null;
        // After this plain-URL play, the pause shows no pause advert.
        player.pause();
        assertEquals(0, count("onShowPauseAdvert"));
        assertEquals(View.GONE, pauseAdvert.getVisibility());
        // Without the host's extra params the pause sends no hit.
        assertEquals(hits + 1, UTAnalytics.getInstance().getDefaultTracker().getSentHits().size());
    }

    @Test
    public void reportsMidAdvertPointsOnce() throws Exception {
        play("XM0001", "yk_player_event_ad_pre_play", false);
        waitFor("onPlay");
        // The mid-advert points come from the detail in seconds: 60 and 120.5.
        assertEquals(Arrays.asList(60.0f, 120.5f), player.getMidPointsInfo());
        run(61000);
        // 61 s passes only the first point, which is reported once.
        assertEquals(1, count("onMidAdvertWillPlay"));
        run(60000);
        // At 121 s the second point is passed. The first is not reported again, so the total is 2.
        assertEquals(2, count("onMidAdvertWillPlay"));
    }

    @Test
    public void keepsVrStateAndActions() throws Exception {
        play("XM0001", "yk_player_event_ad_pre_play", false);
        waitFor("onPlay");
        assertFalse(player.isVrVideo());
        assertTrue(player.isVrReseted());
        player.driftVrVideoOrientation(0, 0.5f);
        // Any drift away from the start position clears the reset state.
        assertFalse(player.isVrReseted());
        player.driftVrVideoOrientation(1, 0.25f);
        player.driftVrVideoOrientation(1, 0.25f);
        assertTrue(player.isVrReseted()); // turned by the fractions given
        player.driftVrVideoOrientation(0, 0.5f);
        // Resetting restores the reset state, whatever drift came before.
        player.resetVrVideoPosition();
        assertTrue(player.isVrReseted());

        Map<Object, Object> action = new HashMap<Object, Object>();
        action.put("k", "v");
        player.setPlayerAction("a", action);
        player.setAdvertAction("b", action);
        // Actions are kept by name, and a name never set gives null.
        assertEquals(action, player.getPlayerAction("a", null));
        assertEquals(action, player.getAdvertAction("b", null));
        assertNull(player.getPlayerAction("b", null));
        // The only-advert setting reads back as false when no play asked for it.
        assertEquals(false, player.getAdvertAction("yk_player_event_only_play_ad", null).get("yk_player_event_only_play_ad"));
    }

    @Test
    public void followsActivityAndWindowSettings() throws Exception {
        player.setDataSource("XM0001", new HashMap<Object, Object>());
        // Calling setPlayerIsSmall between setDataSource and start makes the pre-roll use the
        // SMALL layout and its own close text.
        player.setPlayerIsSmall(true);
        player.start();
        waitFor("onPlay");
        assertTrue(events.contains("onAdvertPlay[TRUE_VIEW, SMALL]"));
        run(1000);
        assertEquals("全屏可关闭广告", advertText(0).getText().toString());

        // Pausing the activity pauses playback and resuming restarts it, until
        // setIgnoreDistory(true) makes the pause leave playback running.
        player.onActivityPause(activity);
        assertFalse(player.isPlaying());
        player.onActivityResume(activity);
        assertTrue(player.isPlaying());
        player.setIgnoreDistory(true);
        player.onActivityPause(activity);
        assertTrue(player.isPlaying());

        player.setScreenOnWhilePlaying(true);
        assertTrue(screenView.getKeepScreenOn());
        // The arguments are 50 percent width, 10 percent left margin, -1 for the right and 20
        // percent top margin. 20 percent of the height is height / 5, as asserted below.
        player.setPlayerScreenPercent(50, 10, -1, 20);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) screenView.getSurfaceView().getLayoutParams();
        assertEquals(screenView.getWidth() / 2, lp.width);
        assertEquals(screenView.getWidth() / 10, lp.leftMargin);
        assertEquals(screenView.getHeight() / 5, lp.topMargin);
        assertEquals(Gravity.LEFT | Gravity.TOP, lp.gravity);
    }

    @Test
    public void playsNextVideoInSerialMode() throws Exception {
        // Rotation is on, and a start at 175 s of the 180 s XM0001 leaves 5 s, so 6 s of running
        // reaches the end.
        play("XM0001", "yk_player_event_ad_pre_play", false, "yk_player_event_is_rotate_video", true,
                "yk_player_event_video_start_position", 175000);
        waitFor("onPlay");
        // The two flags swap from [false, true] to [true, false] once XM0002 plays.
        assertTrue(events.contains("onPreviousNextStateChange[false, true]"));
        run(6000);
        waitFor("onPlayOver");
        // Cleared so the next waitFor sees the onPlay of the following video, not the one already
        // recorded.
        events.clear();
        waitFor("onPlay");
        assertTrue(lastOpened(), lastOpened().contains("/media/XM0002/"));
        assertTrue(events.contains("onPreviousNextStateChange[true, false]"));
        // Ending into the next video sends onPlayOver in place of onComplete; without rotation,
        // the second play shows the reverse.
        assertFalse(events.contains("onComplete"));

        play("XM0001", "yk_player_event_ad_pre_play", false, "yk_player_event_video_start_position", 175000);
        waitFor("onPlay");
        run(6000);
        assertTrue(events.contains("onComplete"));
        assertEquals(0, count("onPlayOver"));
    }
}
