package com.youku.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class MediaCodecPlayerTest {

    @Test
    public void decodesAndRendersAFrame() {
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        assertTrue(MediaCodecPlayer.ConfigureMediaCodec("video/avc", 320, 240, new byte[] {0, 0, 0, 1}, 4, 40, 0));
        assertTrue(MediaCodecPlayer.dequeueInputBuffer() >= 0);
        assertEquals(0, MediaCodecPlayer.queueInputBuffer(new byte[10], 10, 1000));
        long pts = 0;
        for (int i = 0; i < 3 && pts == 0; i++) {
            pts = MediaCodecPlayer.renderVideoBuffer(false, 1000); // the format change comes first
        }
        assertEquals(1000, pts);
        assertTrue(MediaCodecPlayer.flush());
        MediaCodecPlayer.dequeueInputBuffer();
        assertEquals(0, MediaCodecPlayer.queueInputBuffer(new byte[0], 0, -1));
        assertEquals(-1, MediaCodecPlayer.queueInputBuffer(new byte[10], 10, 1040));
        assertTrue(MediaCodecPlayer.close(0));
        assertEquals(-2, MediaCodecPlayer.queueInputBuffer(new byte[10], 10, 1080));
    }

    @Test
    public void hevcSupportCountsDecodersOnly() {
        addHevcCodec(true);
        assertFalse(MediaCodecPlayer.supportHEVCDecoder());
        ShadowMediaCodecList.reset(); // MediaCodecList keeps the list it read first
        addHevcCodec(false);
        assertTrue(MediaCodecPlayer.supportHEVCDecoder());
    }

    private static void addHevcCodec(boolean encoder) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "video/hevc");
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("hevc" + encoder).setIsEncoder(encoder)
                .setCapabilities(CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format).setIsEncoder(encoder).setColorFormats(new int[0]).build())
                .build());
    }
}
