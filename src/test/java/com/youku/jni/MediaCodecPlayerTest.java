/*
 * Drives MediaCodecPlayer's static decode calls against Robolectric's shadow codecs and codec
 * list. The first test configures an AVC decoder and then steps through its whole use in one run:
 * it queues frames, renders one, drops a late one, splits an oversized one, flushes, ends the
 * stream and closes, checking the return code at each step. The second test shows that an HEVC
 * encoder does not count as HEVC decoder support, and that an HEVC decoder does.
 */
package com.youku.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        List<Integer> decoded = new ArrayList<Integer>();
        // The shadow decoder has 64-byte buffers and copies each input straight to output. It
        // records each input's size in decoded, so that the parts of a split frame can be checked
        // later.
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> {
            decoded.add(in.remaining());
            out.put(in);
        }));
        assertTrue(MediaCodecPlayer.ConfigureMediaCodec("video/avc", 320, 240, new byte[] {0, 0, 0, 1}, 4, 40, 0));
        assertTrue(MediaCodecPlayer.dequeueInputBuffer() >= 0);
        assertEquals(0, MediaCodecPlayer.queueInputBuffer(new byte[10], 10, 1000));
        long pts = 0;
        // The loop stops at the first nonzero pts and tries at most three render calls.
        for (int i = 0; i < 3 && pts == 0; i++) {
            pts = MediaCodecPlayer.renderVideoBuffer(false, 1000); // the format change comes first
        }
        assertEquals(1000, pts);
        // far behind the audio while ahead of its render time: the frame is dropped
        MediaCodecPlayer.dequeueInputBuffer();
        MediaCodecPlayer.queueInputBuffer(new byte[10], 10, 1040);
        // The frame's pts is 1040 against an audio clock of 5000, and its render time is set one
        // second in the future, so renderVideoBuffer returns 0.
        MediaCodecPlayer.videoRenderTime = System.currentTimeMillis() + 1000;
        assertEquals(0, MediaCodecPlayer.renderVideoBuffer(false, 5000));
        // a frame over the buffer's capacity goes in parts, each one decoded
        MediaCodecPlayer.dequeueInputBuffer();
        assertEquals(0, MediaCodecPlayer.queueInputBuffer(new byte[100], 100, 1080));
        // The two small frames give 10 and 10. The 100-byte frame goes into the 64-byte buffers as
        // 64 plus 36.
        assertEquals(Arrays.asList(10, 10, 64, 36), decoded);
        assertTrue(MediaCodecPlayer.flush());
        MediaCodecPlayer.dequeueInputBuffer();
        // After the flush, an empty buffer with pts -1 is accepted with 0. A later queue returns
        // -1, and a queue after close returns -2.
        assertEquals(0, MediaCodecPlayer.queueInputBuffer(new byte[0], 0, -1));
        assertEquals(-1, MediaCodecPlayer.queueInputBuffer(new byte[10], 10, 1040));
        assertTrue(MediaCodecPlayer.close(0));
        assertEquals(-2, MediaCodecPlayer.queueInputBuffer(new byte[10], 10, 1080));
    }

    @Test
    public void hevcSupportCountsDecodersOnly() {
        // An HEVC entry that is only an encoder must leave support false.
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
