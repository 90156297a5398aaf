/*
 * Tests how live and VOD play items load their detail from a local API server and turn it into
 * PlayInfo. Every test calls getPlayDetail before createPlayInfo. loadDetail passes a listener
 * that checks the item and a success code and creates the info inside the callback, and it fails
 * the test on onError. The other tests pass null listeners and call createPlayInfo themselves. The
 * tests cover stream order by quality, the ykp2p file for mp4 segments, switching language, the
 * VIP refusal, a response with no status, and an unknown id.
 */
package com.youku.player.manager.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.youku.player.base.api.exception.PlayerException;
import com.youku.player.base.utils.P2PAcceleraterUtils;
import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.entity.PlayItemBuilder;
import com.youku.player.entity.VideoInfo;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayInfo;
import com.youku.player.manager.StreamList;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.stub.ApiServerStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayItemDetailTest {

    private ApiServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new ApiServerStandIn(0);
        server.start();
        // Points the SDK host at the server so that every item request goes to it.
        ReleaseConfig.PLAYER_SDK_HOST_CIBN = server.getBaseUrl();
        PreferencesUtil.sp = null;
        AppContext.init(RuntimeEnvironment.getApplication());
        P2PAcceleraterUtils.p2pAccStop(); // a player test may have started it
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void liveDetailById() throws Exception {
        StreamList streams = loadDetail(new LivePlayItem(new PlayItemBuilder("live01", ""))).streamList;
        // live01 gives three streams of type 0 with quality 3 down to 1. The first one is hd2.m3u8
        // on the server.
        assertEquals(3, streams.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(3 - i, streams.get(i).quality);
            assertEquals(0, streams.get(i).type);
        }
        assertEquals(server.getBaseUrl() + "/media/live/live01/hd2.m3u8", streams.get(0).uri);

        LivePlayItem noStream = new LivePlayItem(new PlayItemBuilder("live02", ""));
        // live02 has no stream. Its info still has code 0, and it names XM0002 as the backup video
        // id.
        noStream.getPlayDetail(null, null);
        PlayInfo backup = noStream.createPlayInfo();
        assertEquals(0, backup.code);
        assertEquals("XM0002", backup.getStringExtra(PlayInfo.KEY_LIVE_BACKUP_VIDEO_ID));
        assertTrue(backup.hasNoStreams());
    }

    @Test
    public void vodDetailInTheAskedLanguage() throws Exception {
        VodPlayItem item = new VodPlayItem(new PlayItemBuilder("XM0001"));
        PlayInfo info = loadDetail(item);
        assertEquals("Episode 1", info.title);
        assertEquals("XM0001", info.getStringExtra(PlayInfo.KEY_VID));
        // XM0001 comes with a head point of 15000 and a tail point of 170000 from the server.
        assertEquals(15000, info.headPoint);
        assertEquals(170000, info.tailPoint);
        // m3u8 hd, mp4 and flv, and the mp4 segments as a ykp2p file, from the highest quality down
        StreamList streams = info.streamList;
        // Each row is a type and then a quality, in list order. The row with type 1 is the ykp2p
        // file that is read below.
        int[][] typeAndQuality = {{0, 3}, {1, 2}, {0, 2}, {0, 1}};
        assertEquals(typeAndQuality.length, streams.size());
        for (int i = 0; i < streams.size(); i++) {
            assertEquals(typeAndQuality[i][0], streams.get(i).type);
            assertEquals(typeAndQuality[i][1], streams.get(i).quality);
        }
        assertTrue(streams.get(0).uri.contains("/media/XM0001/guoyu/hd.m3u8"));
        // The ykp2p stream's uri is a file path in the application cache directory, not a URL.
        File ykp2p = new File(streams.get(1).uri);
        assertEquals(RuntimeEnvironment.getApplication().getCacheDir(), ykp2p.getParentFile());
        String playlist = new String(Files.readAllBytes(ykp2p.toPath()), "UTF-8");
        assertTrue(playlist.startsWith("#ykp2p"));
        // A segment appears as a cdnurl line under the server's fileid path, with its id made of
        // the vid, the language and a number.
        assertTrue(playlist.contains("cdnurl " + server.getBaseUrl() + "/media/fileid/XM0001guoyu01"));

        // XM0001 has two languages. Choosing the second one and fetching again gives the Cantonese
        // title and the yueyu stream.
        assertEquals(2, item.getLanguages().size());
        item.setLanguage(item.getLanguages().get(1));
        item.getPlayDetail(null, null);
        info = item.createPlayInfo();
        assertEquals("Episode 1 (Cantonese)", info.title);
        assertTrue(info.streamList.get(0).uri.contains("/media/XM0001/yueyu/hd.m3u8"));
    }

    /**
     * The play info that the item creates when it reports its detail loaded.
     */
    private static PlayInfo loadDetail(final PlayItem item) throws Exception {
        // The array lets the listener hand back the info. If the callback has not run by the time
        // getPlayDetail returns, loadDetail returns null.
        final PlayInfo[] loaded = new PlayInfo[1];
        item.getPlayDetail(new PlayDetailListener() {
            public void onDetailLoaded(PlayItem playItem, int code) {
                // The listener must get back the same item that it was passed.
                assertSame(item, playItem);
                assertEquals(0, code);
                loaded[0] = playItem.createPlayInfo();
            }

            public void onBizzTypeChanged(PlayerDataSource.PlayerCallback.BizzType type) {
            }

            public void onError(PlayerDataSource.PlayerCallback.BizzType type, int code, String message) {
                // Any error reported through the listener fails the test with the server's
                // message.
                fail(message);
            }
        }, null);
        return loaded[0];
    }

    @Test
    public void vipOnlyVideoGivesItsPrompt() throws Exception {
        VodPlayItem item = new VodPlayItem(new PlayItemBuilder("XM0003"));
        item.getPlayDetail(null, null);
        PlayInfo info = item.createPlayInfo();
        // A VIP-only video gives code -301, the server's description, a prompt reason and a join
        // link, and no stream list.
        assertEquals(-301, info.code);
        assertEquals("This video is for VIP members only", info.desc);
        assertEquals("Join VIP to watch this film", info.getStringExtra(PlayInfo.KEY_VIP_PROMPT_REASON));
        assertEquals(server.getBaseUrl() + "/vip/join", info.getStringExtra(PlayInfo.KEY_VIP_PROMPT_LINK));
        assertNull(info.streamList);

        // A response with no status still passes its code and desc into the info: 500 and down.
        PlayInfo noStatus = PlayInfo.fromVideoInfo(new Gson().fromJson("{code:500,desc:'down'}", VideoInfo.class));
        assertEquals(500, noStatus.code);
        assertEquals("down", noStatus.desc);
    }

    @Test
    public void unknownVideoIsAnError() throws Exception {
        try {
            // An unknown id throws PlayerException with code 404 out of getPlayDetail itself.
            new VodPlayItem(new PlayItemBuilder("XM9999")).getPlayDetail(null, null);
            fail();
        } catch (PlayerException e) {
            assertEquals(404, e.getCode());
        }
    }
}
