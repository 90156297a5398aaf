/*
 * Drives one static Android MediaCodec video decoder and paces its output against an audio clock
 * given in milliseconds. ConfigureMediaCodec creates the decoder, configures it onto the surface
 * stored by setSurface, and starts it. The caller then alternates two steps: dequeueInputBuffer
 * followed by queueInputBuffer to feed compressed data, and renderVideoBuffer to pull a decoded
 * frame, which renderVideoframe times against the audio position. All state is held in static
 * fields, so only one decoder exists at a time, and queueInputBuffer relies on the index that
 * dequeueInputBuffer stored just before it. flush resets pts tracking, and close releases the
 * decoder (and, for a non-zero type, the surface) and resets every field.
 */
package com.youku.jni;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.view.Surface;

import com.youku.player.base.logger.LG;

import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class MediaCodecPlayer
{
    private final static String TAG = "MediaCodecPlayer";

    /**
     * Null means no decoder is configured; queueInputBuffer and renderVideoBuffer return -2 in
     * that case.
     */
    private static MediaCodec decoder = null;
    private static MediaFormat format = null;
    /**
     * Read only when ConfigureMediaCodec calls configure, so it must be set before configuring;
     * close with a non-zero type releases it.
     */
    private static Surface mSurface = null;

    /**
     * Both arrays are fetched in start; inputBuffers is indexed by inputIndex when copying data
     * in.
     */
    static ByteBuffer[] inputBuffers = null;
    static ByteBuffer[] outputBuffers = null;

    /**
     * Latches once set, and afterwards queueInputBuffer returns -1. It is set on end of stream or
     * on any failed queue, and only close clears it.
     */
    static boolean mSawInputEOS = false;
    /**
     * Latches once the decoder reports end of stream or releasing a buffer fails;
     * renderVideoBuffer then returns -1 until close clears it.
     */
    static boolean mSawOutputEOS = false;

    /**
     * Index returned by the last successful dequeueInputBuffer, or -1 when none was available;
     * queueInputBuffer writes into this slot.
     */
    static int inputIndex = -1;

    //video pts related
    static long lastestVideoPts;
    /**
     * Frame interval used both to extrapolate a missing pts and to schedule the next render time.
     */
    static long videoTickCount;  //ms
    /**
     * Subtracted from each frame pts so it can be compared with the audio pts.
     */
    static long videoBeginPts;   //ms
    /**
     * Wall-clock time at which the next frame is due to be shown.
     */
    static long videoRenderTime; //ms

    /**
     * Miss counters that throttle logging for input and output timeouts.
     */
    static int nLogCount = 0;
    static int nLogCount2 = 0;

    public MediaCodecPlayer()
    {
    }

    /**
     * An interrupt is caught and printed, so the sleep may end early and the thread's interrupt
     * status is not restored.
     */
    static void sleepForAWhile(long ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Paces one decoded frame against the audio clock; all times are in milliseconds. Returns -1
     * for a frame to skip, else the stored pts after any zero-pts correction.
     */
    static long renderVideoframe(long videoPts,boolean bPtsSkip,long audioPts)
    {
        // Normalized pts used for sync decisions, while lastestVideoPts keeps the raw pts; this
        // value is computed before any zero-pts correction below.
        long render_pts_ms = videoPts - videoBeginPts; //used for sync judgement use the normalized pts
        long delay = 0;
        long diff_ms = 0;

        // -1 is the reset value set by ConfigureMediaCodec, flush and close, so the first frame
        // after any of them simply adopts its own pts.
        if (lastestVideoPts == -1)
        {
            lastestVideoPts = videoPts;
            LG.d(TAG, "revise lastestVideoPts to videoPts:" + videoPts
                    + " due to -1.");
        }
        else if (videoPts == 0L && lastestVideoPts > 0)
        {
            // A zero pts after a positive one is extrapolated, e.g. last 1000 and tick 40 give
            // 1040.
            videoPts = lastestVideoPts + videoTickCount;
            LG.d(TAG, "pts is 0 and revise to videoPts:" + videoPts);
        }
        else if (videoPts - lastestVideoPts < 15 || videoPts - lastestVideoPts > 80)
        {
            // Only logged; a gap outside 15–80 ms does not change the pts.
            LG.d(TAG, "pts warning videoPts:%lld" + videoPts
                    + ",last_videoPts:%lld" + lastestVideoPts);
        }
        lastestVideoPts = videoPts;
       
        // Resync: when video leads audio by 60–200 ms it sleeps for the gap, and a larger lead
        // sleeps a capped 200 ms (diff 120 sleeps 120, diff 500 sleeps 200). videoRenderTime is
        // then reset to now so the delay computed below starts near zero.
        if (bPtsSkip)
        {
            LG.d(TAG, "resync av for video:" + render_pts_ms
                    + ",referPts:" + audioPts);
       
            diff_ms = render_pts_ms - audioPts;
            if (diff_ms >= 60 && diff_ms <= 200)
            {
                sleepForAWhile(diff_ms);
            }
            else if (diff_ms > 200)
            {
                sleepForAWhile(200);
            }
            videoRenderTime = System.currentTimeMillis();
        }
            
        // Time left until the scheduled render; zero or negative means the frame is already late,
        // and none of the adjustments below apply.
        delay = videoRenderTime - System.currentTimeMillis();
        diff_ms = render_pts_ms - audioPts;

        // With delay 30: diff 350 gives 45, diff 100 gives 38, diff -100 gives 22, and diff below
        // -300 sets delay to -1 and may mark the frame for skipping.
        if (delay > 0)
        {
            if (diff_ms > 300)
            {
                delay = (long) (delay * 1.5);
                LG.d(TAG, "double delay to:" + delay + " for diff_ms:" + diff_ms);
            }
            else if (diff_ms > 40 && diff_ms <= 300)
            {
                delay += 8;
            }
            else if (diff_ms < -40 && diff_ms >= -300)
            {
                delay -= 8;
            }
            else if (diff_ms < -300)
            {
                // video lags far behind: skip rendering every other frame
                if(video_lag_count%2 == 0)
                    render_pts_ms = -1;
                // Counts consecutive lagging frames, and even counts mark a skip, so the 1st, 3rd
                // and 5th lagging frames are dropped; it resets when a frame renders.
                video_lag_count++;

                delay = -1;
                LG.d(TAG, "set delay to -1 for diff_ms:" + diff_ms + 
                    	",renderPts:" + render_pts_ms + ",video_lag_count:"+video_lag_count);
            }
        }
        LG.d(TAG, "delay:" + delay + ",videoRenderTime:" 
        		+ videoRenderTime + ",renderPts:"
                + render_pts_ms + ",diff_ms:" + diff_ms
                + ",referPts:" + audioPts);
        
        if (delay > 0)
        {
            sleepForAWhile(delay);
        }
        // Schedules the next frame one tick after the current frame is released, e.g. tick 40
        // makes it due 40 ms from now.
        videoRenderTime = System.currentTimeMillis() + videoTickCount;

        if (render_pts_ms != -1)
        {
            LG.d(TAG, "start render:" + render_pts_ms);
            video_lag_count = 0;
        }
        // Returns the raw (possibly extrapolated) pts rather than the normalized one, or -1 to
        // tell the caller to drop the frame.
        return render_pts_ms == -1 ? -1 : lastestVideoPts;
    }

    /**
     * Walks every codec, ignores encoders, and returns true at the first decoder whose supported
     * types include "video/hevc" in any case. Any Throwable during the scan is printed and yields
     * false.
     */
    public static boolean supportHEVCDecoder()
    {
        try
        {
            int count = MediaCodecList.getCodecCount();
            
            for (int i = 0; i < count; i++)
            {
                MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
                if(info != null)
                {
                    boolean bEncoder = info.isEncoder();
                    if(bEncoder == false)
                    {
                        LG.d(TAG, "codec[" + i + "]  name: " + info.getName());
                        String[] mimeType = info.getSupportedTypes();
                        if(mimeType != null)
                        {
                            for (int j = 0; j < mimeType.length; j++)
                            {
                                LG.d(TAG, " types[" + j + "]:" + mimeType[j]);
        
                                if(mimeType[j]!= null)
                                {  
                                    String strCheck = "video/hevc";
                                    if (mimeType[j].equalsIgnoreCase(strCheck))
                                    {
                                        LG.d(TAG, "    ##This devices support HEVC decoder by mediacodec component");
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes effect only at the next ConfigureMediaCodec; an already configured decoder keeps its
     * surface.
     */
    public static void setSurface(Surface s)
    {
        LG.d(TAG, "setSurface=" + s);
        mSurface = s;
    }

    /**
     * Closes any existing decoder with type 0, so the surface is kept, then creates a decoder,
     * resets pts tracking, attaches config data, configures and starts. It returns false at the
     * first failing step. Pts values here are in milliseconds.
     */
    public static boolean ConfigureMediaCodec(String mime, int width, int height, byte[] cfgdata, int cfglength,long videotickcount,long videobeginpts)
    {
        LG.d(TAG, "ConfigureMediaCodec mime=" + mime + ",width=" + width + ",height=" + height + ",cfglength=" + cfglength);

        if (MediaCodecPlayer.decoder != null)
        {
            MediaCodecPlayer.close(0);
        }
        
        try
        {
            decoder = MediaCodec.createDecoderByType(mime);
            format = MediaFormat.createVideoFormat(mime, width, height);

            lastestVideoPts = -1;
            videoTickCount = videotickcount;
            videoBeginPts = videobeginpts;
            video_lag_count = 0;
        }
        catch (Exception e)
        {
        	LG.e(TAG, "create Decoder or format failed..." + e.getMessage());
            return false;
        }

        if (decoder == null)
        {
        	LG.e(TAG, "decoder is null.");
            return false;
        }
        else if (format == null)
        {
        	LG.e(TAG, "format is null.");
            return false;
        }

        boolean ret = false;
        try
        {
            // Only the first cfglength bytes become csd-0; a zero or negative length configures
            // without codec-specific data.
            if (cfglength > 0)
            {
                ByteBuffer csdBuffer = ByteBuffer.wrap(cfgdata, 0, cfglength);
                format.setByteBuffer("csd-0", csdBuffer);
            }
            decoder.configure(format, mSurface, null, 0);
        }
        catch (Exception e)
        {
            LG.e(TAG, "ConfigureMediaCodec Exception." + e.getMessage());
            return false;
        }
        ret = start();

        return ret;
    }

    /**
     * Must follow configure; it caches the buffer arrays that queueInputBuffer indexes into.
     */
    public static boolean start()
    {
        LG.d(TAG, "start");
        if (decoder != null)
        {
            try
            {
                decoder.start();
                inputBuffers = decoder.getInputBuffers();
                outputBuffers = decoder.getOutputBuffers();
            }
            catch (Exception e)
            {
                LG.e(TAG, "decoder start Exception." + e.getMessage());
                return false;
            }
            LG.d(TAG, "start success...");
            return true;
        }
        else
        {
            LG.e(TAG,"start error");
        }
        return false;
    }

    /**
     * Resetting lastestVideoPts lets the first frame after a seek re-seed pts tracking. The EOS
     * flags are not cleared here.
     */
    public static boolean flush() 
    {
        LG.d(TAG, "flush");
        lastestVideoPts = -1;
        if (decoder != null)
        {
            try
            {
                decoder.flush();
            }
            catch (Exception e)
            {
                LG.e(TAG, "decoder flush Exception." + e.getMessage());
                return false;
            }
            return true;
        }
        else
        {
            LG.d(TAG, "flush error");
        }
        return false;
    }

    /**
     * Type 0 keeps the surface and any other value releases it. ret gathers -1 for a decoder
     * failure and -2 for a surface failure, so true means both steps succeeded. The finally blocks
     * null the references even when release throws.
     */
    public static boolean close(int type)
    {
        LG.d(TAG, "close:" + type);
        int ret = 0;
        if (decoder != null)
        {
            try
            {
                decoder.stop();
                decoder.release();
            }
            catch (Exception e)
            {
                LG.e(TAG, "decoder close Exception." + e.getMessage());
                ret--;
            }
            finally
            {
                decoder = null;
            }
        }
        if (type != 0)
        {
        	LG.d(TAG, "release surface");
            try
            {
                // A null surface throws here, which is caught and counted as a surface failure.
                mSurface.release();
            }
            catch (Exception e)
            {
            	LG.e(TAG, "release surface Exception." + e.getMessage());
                ret -= 2;
            }
            finally
            {
                mSurface = null;
            }
        }

        mSawInputEOS = false;
        mSawOutputEOS = false;
        inputIndex = -1;

        inputBuffers = null;
        outputBuffers = null;
        format = null;
        lastestVideoPts = -1;
        videoTickCount = 0;
        videoBeginPts = 0;
        video_lag_count = 0;

        if (ret == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Waits up to 10000 µs (10 ms). It returns the index, -1 when none is free, or -2 on an
     * exception, including when no decoder exists. A miss is logged once per 5 consecutive misses.
     */
    public static int dequeueInputBuffer()
    {
        try
        {
            inputIndex = decoder.dequeueInputBuffer(10000);
            if (inputIndex == -1)
            {
                nLogCount++;
                if (nLogCount == 5)
                {
                	LG.d(TAG, "dequeueInputBuffer failed for 5 times.");
                    nLogCount = 0;
                }
            }
            else
            {
                nLogCount = 0;
            }
        }
        catch (Exception e)
        {
        	LG.e(TAG, "dequeueInputBuffer Exception." + e.getMessage());
            return -2;
        }
        return inputIndex;
    }

    /**
     * Lag counter used by renderVideoframe; ConfigureMediaCodec and close reset it.
     */
    static int video_lag_count=0;
    /**
     * Pts is in ms and is passed to the codec multiplied by 1000. Length 0 with pts 0 queues an
     * empty buffer, length 0 with a negative pts queues end of stream, and length 0 with a
     * positive pts does nothing. It returns -1 after input EOS, -2 on failure, and 0 otherwise.
     */
    public static int queueInputBuffer(byte[] data, int length, long pts)
    {
        int ret = 0;
        if (mSawInputEOS)
            return -1;

        if (decoder == null)
            return -2;

        long startTime, endTime;
        LG.d(TAG, "queueInputbuffer index = " + inputIndex + ",length = "
                + length + ",pts = " + pts);
        startTime = System.currentTimeMillis();
        if (length == 0)
        {
            if (pts == 0) // just for process
            {
                try
                {
                    decoder.queueInputBuffer(inputIndex, 0, 0, 0, 0);
                }
                catch (Exception e)
                {
                    LG.e(TAG, "queueInputBuffer Exception." + e.getMessage());
                    mSawInputEOS = true;
                    return -2;
                }
            }
            else if (pts < 0)
            {
                LG.d(TAG, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                mSawInputEOS = true;
                try
                {
                    decoder.queueInputBuffer(inputIndex, 0, 0, 0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                catch (Exception e)
                {
                	LG.e(TAG, "queueInputBuffer Exception." + e.getMessage());
                	return -2;
                }
            }
        }
        else
        {
            // Uses the slot from the preceding dequeueInputBuffer call, so that call must come
            // first.
            ByteBuffer buffer = inputBuffers[inputIndex];
            buffer.clear();

            int capacity = buffer.capacity();
            if (length > capacity)
            {
            	LG.d(TAG, "bitstream buffer size exceeds capacity:" + capacity);

            	// feed the data in capacity-sized chunks, then queue the remainder
            	int queue_length = length;
            	int queue_capacity = 0;
            	int queue_offset = 0;
            	// Every chunk but the last carries the partial-frame flag, and all carry the same pts. For
            	// example, 250000 bytes with a capacity of 100000 go as 100000, 100000 and then
            	// 50000.
            	while (queue_length > capacity)
            	{
            		try
            		{	
            			buffer.put(data, queue_offset, capacity);
            			decoder.queueInputBuffer(inputIndex, 0, capacity, pts
            					* 1000, MediaCodec.BUFFER_FLAG_PARTIAL_FRAME);

            		} 
            		catch (Exception e)
            		{	
            			LG.e(TAG, "queueInputBuffer Exception."
            					+ e.getMessage());
            			ret = -2;
            			mSawInputEOS = true;

            			return ret;
            		} 

            		// Busy-waits, each attempt blocking up to 10 ms, until another input buffer is
            		// free; dequeueInputBuffer stores its index in inputIndex.
            		while (dequeueInputBuffer() == -1)
            		{

            		}
            		
            		queue_length = queue_length - capacity;
            		queue_capacity = capacity;
            		queue_offset = queue_offset + queue_capacity;
            		buffer = inputBuffers[inputIndex];
                    buffer.clear();
            	}

          
            	try
            	{	
            		LG.d(TAG, "queue remaining buffer byte:" + queue_length);
            		buffer.put(data, queue_offset, queue_length);
            		decoder.queueInputBuffer(inputIndex, 0, queue_length,
            				pts * 1000, 0);
            	} 
            	catch (Exception e) 
            	{
            		LG.e(TAG, "queueInputBuffer Exception."
            				+ e.getMessage());
            		mSawInputEOS = true;
            		return -2;
            	}         
            }
            else
            {
                try
                {
                    buffer.put(data, 0, length);
                    decoder.queueInputBuffer(inputIndex, 0, length, pts * 1000, 0);
                }
                catch (Exception e)
                {
                	LG.e(TAG, "queueInputBuffer Exception." + e.getMessage());
                    mSawInputEOS = true;
                    return -2;
                }
            }
        }
        endTime = System.currentTimeMillis();
        // Reports calls that take more than 20 ms.
        if (endTime - startTime > 20)
        {
        	LG.d(TAG, "queueInputBuffer index:" + inputIndex + ",spends(ms):" + (endTime - startTime));
        }
        return ret;
    }

    /**
     * Returns -1 after output EOS, -2 when no decoder exists or a call fails, the rendered frame's
     * pts from renderVideoframe, or 0 for format or buffer changes, timeouts and skipped frames.
     */
    public static long renderVideoBuffer(boolean bPtsSkip,long audioPts)
    {
        long ret = -1;
        if (mSawOutputEOS)
            return -1;

        if (decoder == null)
            return -2;

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex = -1;
        try
        {
            // Waits up to 10 ms for a decoded frame.
            outIndex = decoder.dequeueOutputBuffer(info, 10000);
        }
        catch (Exception e)
        {
        	LG.e(TAG, "dequeueOutputBuffer Exception." + e.getMessage());
            return -2;
        }

        switch (outIndex)
        {
        case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
        	LG.d(TAG, "INFO_OUTPUT_BUFFERS_CHANGED");
            outputBuffers = decoder.getOutputBuffers();
            break;
        case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
            format = decoder.getOutputFormat();
            LG.d(TAG, "New format " + decoder.getOutputFormat());
            break;
        case MediaCodec.INFO_TRY_AGAIN_LATER:
        	nLogCount2++;
            if (nLogCount2 >= 3)
            {
            	LG.d(TAG, "dequeueOutputBuffer timed out!");
                nLogCount2 = 0;
            }
            break;
        default:
            nLogCount2 = 0;
            LG.d(TAG, "render video buffer time = "
                    + info.presentationTimeUs + ",index = " + outIndex);
    
            // Converts µs to the ms scale used by the audio clock.
            long renderPts_ms = info.presentationTimeUs / 1000;
            long render_out = renderVideoframe(renderPts_ms,bPtsSkip,audioPts);
            ret = render_out;
            long startTime = System.currentTimeMillis();
            try
            {
                // A skipped frame is returned to the codec without display, and any other frame is
                // rendered to the configured surface.
                if(render_out == -1)
                {
                    decoder.releaseOutputBuffer(outIndex, false);
                }
                else
                {
                    decoder.releaseOutputBuffer(outIndex, true);
                }
            }
            catch (Exception e)
            {
            	LG.e(TAG, "releaseOutputBuffer Exception." + e.getMessage());
                mSawOutputEOS = true;
                return -2;
            }
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 20)
            {
            	LG.d(TAG,"releaseOutputBuffer index:" + outIndex + ",spends(ms):" + (endTime - startTime));
            }
            break;
        }

        // All decoded frames have been rendered, we can stop playing now
        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
        {
        	LG.d(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
            mSawOutputEOS = true;
        }
        // Collapses every non-positive outcome to 0, e.g. a skipped frame (-1) and a timeout both
        // return 0.
        if (outIndex < 0 || ret <= 0)
        {
            ret = 0;
        }       
        return ret;
    }
}
