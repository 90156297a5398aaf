/*
 * Checks the text and icons that VideoAdvertView builds for an advert: time formatting, the
 * countdown, the close text in each state, and the detail and VIP labels. The advert's settings
 * come from the AdvertManager singleton, which each test sets through advert and tearDown clears.
 * Some settings take effect only in a newly built view, while the close text reads them on each
 * call.
 */
package com.youku.player.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.youku.player.entity.AdInfo;
import com.youku.player.statis.advert.AdvertManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoAdvertViewTest {

    private VideoAdvertView view;

    @Before
    public void setUp() {
        view = new VideoAdvertView(RuntimeEnvironment.getApplication());
        advert(1);
    }

    @After
    public void tearDown() {
        AdvertManager.getInstance().setAdInfo(null);
    }

    private static void advert(int trueView) {
        AdInfo info = new AdInfo();
        info.trueview = trueView;
        info.close_time = 5;
        AdvertManager.getInstance().setAdInfo(info);
    }

    /** Children left to right: close text, detail, VIP, countdown. */
    private String text(int child) {
        return child(child).getText().toString();
    }

    private TextView child(int index) {
        return (TextView) view.getChildAt(index);
    }

    @Test
    public void formatsDisplayTime() {
        // Under a minute only the seconds show, padded to two digits, and true adds the trailing
        // 秒.
        assertEquals("95秒", VideoAdvertView.getDisplayTimeFromSeconds(95, true));
        assertEquals("05", VideoAdvertView.getDisplayTimeFromSeconds(5, false));
        assertEquals("02分30秒", VideoAdvertView.getDisplayTimeFromSeconds(150, true));
        assertEquals("02分30", VideoAdvertView.getDisplayTimeFromSeconds(150, false));
        // 3725 s is 1 h 2 min 5 s; hours aren't padded, but minutes and seconds are.
        assertEquals("1时02分05秒", VideoAdvertView.getDisplayTimeFromSeconds(3725, true));
        assertEquals("1时02分05", VideoAdvertView.getDisplayTimeFromSeconds(3725, false));
    }

    @Test
    public void countdownNeverRises() {
        view.showAdCountDownText(10);
        assertEquals("10秒", text(3));
        // A higher value is ignored, so the count only falls, and -1 shows as 00.
        view.showAdCountDownText(12);
        assertEquals("10秒", text(3));
        view.showAdCountDownText(8);
        assertEquals("08秒", text(3));
        view.showAdCountDownText(-1);
        assertEquals("00秒", text(3));

        advert(0);
        // The view is rebuilt after switching to a non-true-view advert, whose countdown carries a
        // prefix.
        view = new VideoAdvertView(RuntimeEnvironment.getApplication());
        view.showAdCountDownText(7);
        assertEquals("广告07秒", text(3));
    }

    @Test
    public void showsCloseTextStates() {
        view.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_SMALL, 0, "");
        assertEquals("全屏可关闭广告", text(0));
        // The count takes the place of "|" in the text, and goes in front when there is none.
        view.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_COUNTING, 3, "|秒后可关闭广告");
        assertEquals("03秒后可关闭广告", text(0));
        // As with the countdown, 4 after 3 is ignored, so "03" stays.
        view.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_COUNTING, 4, "s");
        assertEquals("03s", text(0));
        assertNull(child(0).getCompoundDrawables()[0]);
        view.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_END, 0, "关闭广告");
        assertEquals("关闭广告", text(0));
        // Only the end state shows the close icon on the left.
        assertNotNull(child(0).getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, child(0).getVisibility());

        advert(0);
        // For a non-true-view advert the close text is hidden without rebuilding the view.
        view.showAdCloseText(VideoAdvertView.CLOSE_AD_STATE_COUNTING, 3, "|秒后可关闭广告");
        assertEquals(View.GONE, child(0).getVisibility());
    }

    @Test
    public void showsDetailAndVipLabels() {
        view.setAdvertDetailVisibility(View.VISIBLE);
        view.setAdvertVipVisibility(false, View.VISIBLE);
        // With vip false, both labels draw an icon in front of the text.
        assertEquals("键查看详情", text(1));
        assertEquals("键会员免广告", text(2));
        assertNotNull(child(2).getCompoundDrawables()[0]);
        assertEquals(View.VISIBLE, child(1).getVisibility());
        // For a member the VIP label drops the key hint and its icon.
        view.setAdvertVipVisibility(true, View.VISIBLE);
        assertEquals("会员免广告", text(2));
        assertNull(child(2).getCompoundDrawables()[0]);
        view.setAdvertVipVisibility(true, View.GONE);
        assertEquals(View.GONE, child(2).getVisibility());

        // Text of 14 px with no vertical padding gives the icon zero bounds.
        for (int i = 1; i <= 2; i++) {
            child(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
            child(i).setPadding(15, 0, 8, 0);
        }
        view.setAdvertDetailVisibility(View.VISIBLE);
        view.setAdvertVipVisibility(false, View.VISIBLE);
        // With the icon reduced to nothing, the key is written out in the text instead.
        assertEquals("OK键查看详情", text(1));
        assertEquals("右键会员免广告", text(2));
    }

    @Test
    public void loadsAssetIcons() {
        for (String name : new String[] { "youku_player_sdk_ad_close.png", "youku_player_sdk_ad_detail.png",
                "youku_player_sdk_ad_vip.png" }) {
            assertNotNull(name, TextViewUtils.loadAssetBitmap(RuntimeEnvironment.getApplication(), name));
        }
        // A missing asset gives null rather than throwing.
        assertNull(TextViewUtils.loadAssetBitmap(RuntimeEnvironment.getApplication(), "missing.png"));
    }
}
