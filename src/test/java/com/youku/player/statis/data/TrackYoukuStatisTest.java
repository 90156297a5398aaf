package com.youku.player.statis.data;

import static org.junit.Assert.assertEquals;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.youku.player.base.utils.PreferencesUtil;
import com.youku.player.manager.AppContext;
import com.youku.player.statis.vv.Track;
import com.youku.player.utils.PackageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Through TrackYoukuStatis.playPause directly until the player can pause. */
@RunWith(RobolectricTestRunner.class)
public class TrackYoukuStatisTest {

    @Before
    public void setUp() {
        PreferencesUtil.sp = null;
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pauseSendsOneHitWithVidAndPublicParams() {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        int sent = tracker.getSentHits().size();
        Track.mIGetExtraParams = null;
        TrackYoukuStatis.playPause();
        assertEquals(sent, tracker.getSentHits().size());

        Track.mIGetExtraParams = () -> "v1";
        TrackYoukuStatis.playPause();
        List<Map<String, String>> hits = tracker.getSentHits();
        assertEquals(sent + 1, hits.size());
        Map<String, String> hit = hits.get(sent);
        assertEquals("v1", hit.get("_field_arg1"));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), hit.get("package"));
        assertEquals(PackageUtils.getAppVersionName(), hit.get("ver"));
        assertEquals(AppContext.getInstance().playParams.GUID, hit.get("guid"));
        Track.mIGetExtraParams = null;
    }
}
