/*
 * Turns a plain URI, a live-channel response or a video-detail response into one PlayInfo. Each
 * PlayInfo holds a result code and message, a list of playable streams tagged by quality, and a
 * Bundle of string, int and boolean extras. The three static factories are the entry points. On
 * the live and video paths each quality's URL may be signed (when sid data carries token, sid and
 * oip) and routed through a P2P address lookup, and segmented video qualities are written as
 * playlist files in the app cache directory whose paths become the streams. The video path also
 * writes the shared static Track.vid, and both paths prepare the stream list only after every
 * quality has been added.
 */
package com.youku.player.manager;

import android.os.Bundle;
import android.text.TextUtils;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.MD5Utils;
import com.youku.player.base.utils.P2PAcceleraterUtils;
import com.youku.player.base.utils.PlayerUACheckUtils;
import com.youku.player.base.utils.QualityConvertUtil;
import com.youku.player.entity.AdInfo;
import com.youku.player.entity.Attachment;
import com.youku.player.entity.ItemVideo;
import com.youku.player.entity.LiveInfo;
import com.youku.player.entity.SidData;
import com.youku.player.entity.VideoInfo;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.setting.ReleaseConfig;
import com.youku.player.statis.vv.Track;
import com.youku.utils.PlayHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Instances are mutable holders filled by the static factories; the extras Bundle is created
 * lazily by the first put call.
 */
public class PlayInfo {
	public static final String TAG = "PlayInfo";
	
	public static final String KEY_QUALITY = "quality";
	public static final String KEY_FRONT_ADVERT_TIME = "front_advert_time";
	public static final String KEY_SERVER_DURATION = "server_duration";
	public static final String KEY_CATE_CODE = "catecode";
	public static final String KEY_CHANNELED = "channeled";
	public static final String KEY_NEXT = "next";
	public static final String KEY_VID = "vid";
	public static final String KEY_CID = "cid";
	public static final String KEY_URI = "uri";
	public static final String KEY_SHOW_ID = "showid";
	public static final String KEY_CATS = "cats";
	public static final String KEY_PAID = "paid";
	public static final String KEY_PAY_TYPE = "pay_type";
	public static final String KEY_TRY_TYPE = "try_type";
	public static final String KEY_VIDEO_TOTAL_SECOND = "video_videoinfo_total_second";
	public static final String KEY_VIDEO_IS_VR = "video_is_vr";
	public static final String KEY_IS_VIP = "is_vip";
	public static final String KEY_PK_ODSHOW = "pk_odshow";
	public static final String KEY_VIDEO_TITLE = "video_title";
	public static final String KEY_VIDEO_SHOW_VTHUMBURL = "video_show_vthumburl";
	public static final String KEY_VIDEO_IMG_HD = "video_img_hd";
	public static final String KEY_VIP_PROMPT_REASON = "video_vip_promt_reason";
	public static final String KEY_VIP_PROMPT_LINK = "video_vip_promt_link";
	
	/**
	 * Starts at 200 so a fresh instance reports isSuccess; the factories overwrite it only on
	 * error or live fallback paths.
	 */
	public int code = 200;
	public String desc;
	public String title = null;
	
	public int retryCount = 0;
	public int timeoutSec = 0;
	public int bufferSize = 0;
	public int headPoint = 0;
	public int tailPoint = 0;
	/**
	 * Overwritten for each handled quality and each non-null segment, so it ends up holding the
	 * value from the last one processed.
	 */
	public int watermark;

	public boolean enabled;
	
	public SidData sidData;
	public StreamList streamList;
	public ItemVideo nextVideo;
	public ArrayList<Attachment> attachments;
	/**
	 * Null until the first put call; every getter below checks for null first.
	 */
	public Bundle extras;
	/**
	 * Local path of a pre-roll ad file, set only when that file exists and has non-zero length.
	 */
	public String oadAdvertUrl;
	/**
	 * Taken from the first entry of the last m3u8 list handled, so with several m3u8 qualities the
	 * lowest one processed (m3u8_flv) wins.
	 */
	public String systemOadAdvertUrl;

	public boolean isSuccess(){
		return code == 200;
	}
	
	public boolean hasNoStreams(){
		// Also true when the list exists but every addStream call was skipped for an empty URI.
		return null == streamList || streamList.isEmpty();
	}
	
	public boolean hasNext(){
		// False when no Bundle exists yet or the flag was never set.
		return getBooleanExtra(KEY_NEXT);
	}
	
	public void setNext(boolean exist){
		LG.d(TAG, "exist:" + exist);
		putBooleanExtra(KEY_NEXT, exist);
	}
	
	public void setFrontAdvertTime(int time){
		LG.d(TAG, "time:" + time);
		putIntExtra(KEY_FRONT_ADVERT_TIME, time);
	}
	
	public void setQuality(int definition){
		putIntExtra(KEY_QUALITY, definition);
	}
	
	public void setServerDuration(String duration){
		putStringExtra(KEY_SERVER_DURATION, duration);
	}
	
	public void setVid(String vid){
		putStringExtra(KEY_VID, vid);
	}
	
	public void setCid(int cid){
		putIntExtra(KEY_CID, cid);
	}
	
	public void setCateCode(String cateCode){
		putStringExtra(KEY_CATE_CODE, cateCode);
	}
	
	public void setChanneled(String channeled){
		putStringExtra(KEY_CHANNELED, channeled);
	}
	
	public static final String KEY_AD_PREVIEW_ID = "ad_previewId";
	public static final String KEY_FROM_RECORD = "from_record";
	public static final String KEY_VIDEO_SOURCE_TYPE = "video_source_type";
	public void setVideoSourceType(String videoSourceType){
		putStringExtra(KEY_VIDEO_SOURCE_TYPE, videoSourceType);
	}
	
	public static final String KEY_LIVE_BACKUP_VIDEO_ID = "live_backup_video_id";
	
    public boolean getBooleanExtra(String key){
    	return extras != null ? extras.getBoolean(key, false) : false;
    }
    
    public int getIntExtra(String key){
    	return extras != null ? extras.getInt(key, 0) : 0;
    }
    
    public String getStringExtra(String key){
    	// Returns "" only when there is no Bundle; with a Bundle that lacks the key,
    	// Bundle.getString returns null, so callers may see either.
    	return (extras == null)?"":extras.getString(key);
    }

    public void putStringExtra(String key, String value){
    	// Lazy creation shared by all three put methods; the first put of any type creates the
    	// Bundle.
    	if(extras == null){
    		extras = new Bundle();
    	}

    	extras.putString(key, value);
    }
    
    public void putIntExtra(String key, int value){
    	if(extras == null){
    		extras = new Bundle();
    	}

    	extras.putInt(key, value);
    }
    
    public void putBooleanExtra(String key, boolean value){
    	if(extras == null){
    		extras = new Bundle();
    	}

    	extras.putBoolean(key, value);
    }
	
	public static PlayInfo fromUri(String uri, String title){
		PlayInfo playInfo = null;
		// Null or empty input yields null rather than an error PlayInfo.
		if(TextUtils.isEmpty(uri)){
			return playInfo;
		}
		
		playInfo = new PlayInfo();
		playInfo.title = title;
		// A URI starting with "http:/" gets type 0 and file type 0; anything else, such as a local
		// path, gets type 1 and file type 5.
		int type = uri.startsWith("http:/") ? 0 : 1;
        // The quality tag comes from the user's preferred definition setting, converted by
        // QualityConvertUtil.
        int quality = QualityConvertUtil.definition2Quality(PlayerSettings.getPreferDefinition());
        playInfo.addStream(uri, type
        		, quality
        		, uri.startsWith("http:/") ? 0 : 5);
        
    	// Keeps the untouched input URI, since addStream receives the same value but stores it
    	// inside the stream list.
    	playInfo.putStringExtra(PlayInfo.KEY_URI, uri);
		
		return playInfo;
	}
	
	/**
	 * The result depends only on whether url is non-null; the quality argument is not read.
	 */
	private static boolean isLiveUrlValid(LiveInfo.LiveUrlBean url, int quality) {
		if (url != null) {
			return true;
		}

		return false;
	}
	
	public static PlayInfo fromLiveInfo(LiveInfo liveInfo){
		LG.d(TAG, "convertLiveDetail2PlayInfo start");
		PlayInfo playInfo = null;
		if (liveInfo == null){
			LG.d(TAG, "convertLiveDetail2PlayInfo liveInfo is null.");
			return playInfo;
		}else{
			playInfo = new PlayInfo();
		}

		// A non-"success" status or any code other than 200 returns early with only code and desc,
		// so no streams are added.
		if(!"success".equals(liveInfo.status) || liveInfo.code != 200){//接口有错误直接返回，使用error code展示提示语
			playInfo.code = liveInfo.code;
			playInfo.desc = liveInfo.desc;
			return playInfo;
		}
		
		// 下面是处理正常的直播流地址播放
		if(liveInfo == null || liveInfo.live_code == 1) { //直播流地址可用
			// 这里判断流畅、高清、超清的播放地址有效
			LG.d(TAG, "test domain convertLiveDetail2PlayInfo ");
			if(liveInfo.results != null) {
				if (isLiveUrlValid(liveInfo.results.hd2, 3) && !TextUtils.isEmpty(liveInfo.results.hd2.m3u8_url)){
					String p2pFinalUrl = liveInfo.results.hd2.m3u8_url;
					// When live P2P is enabled, the m3u8 URL is replaced by the address returned
					// by the live PCDN helper before it is added.
					if (PlayerUACheckUtils.isStartP2PLive()) {//直播加速
						p2pFinalUrl = P2PAcceleraterUtils.p2pAccGetPCDNAddressLive(p2pFinalUrl);
						LG.d(TAG, "live p2pFinalUrl :" + p2pFinalUrl);
					}
                    playInfo.addStream(p2pFinalUrl, 0
                    		, 3
                    		, 0);
				}

				if (isLiveUrlValid(liveInfo.results.hd, 2) && !TextUtils.isEmpty(liveInfo.results.hd.m3u8_url)) {
					String p2pFinalUrl = liveInfo.results.hd.m3u8_url;
					if (PlayerUACheckUtils.isStartP2PLive()) {//直播加速
						p2pFinalUrl = P2PAcceleraterUtils.p2pAccGetPCDNAddressLive(p2pFinalUrl);
						LG.d(TAG, "live p2pFinalUrl :" + p2pFinalUrl);
					}
					playInfo.addStream(p2pFinalUrl, 0
							, 2
							, 0);
				}

				if (isLiveUrlValid(liveInfo.results.sd, 1) && !TextUtils.isEmpty(liveInfo.results.sd.m3u8_url)) {
					String p2pFinalUrl = liveInfo.results.sd.m3u8_url;
					if (PlayerUACheckUtils.isStartP2PLive()) {//直播加速
						p2pFinalUrl = P2PAcceleraterUtils.p2pAccGetPCDNAddressLive(p2pFinalUrl);
						LG.d(TAG, "live p2pFinalUrl :" + p2pFinalUrl);
					}
					playInfo.addStream(p2pFinalUrl, 0
							, 1
							, 0);
				}
			}

			LG.d(TAG, "convertLiveDetail2PlayInfo end");
			// Runs only on this branch; it does nothing if all three URLs were skipped.
			playInfo.prepareStreams();
		} else { //直播流地址不可用，播放备用视频
			// Any live_code other than 1 becomes the result code, so isSuccess is false unless
			// that value is 200; the backup video id goes to both the extras and desc.
			playInfo.code = liveInfo.live_code;
			if(liveInfo.results != null){
				playInfo.putStringExtra(PlayInfo.KEY_LIVE_BACKUP_VIDEO_ID, liveInfo.results.broadcast_video);
				playInfo.desc = liveInfo.results.broadcast_video;
			}
		}

    	return playInfo;
	}
	
	/**
	 * Hashes each half separately and concatenates the two results; for "abcdefg" the length is 7,
	 * so the halves are "abc" and "defg". Empty or null input returns "".
	 */
	public static String hashUrl(String url){
		
		String hash = "";
		if (TextUtils.isEmpty(url)) {
			return hash;
		} else {
			int len = url.length();
			hash += MD5Utils.getMD5Lower(url.substring(0, len/2));
			hash += MD5Utils.getMD5Lower(url.substring(len/2, url.length()));
		}

		return hash;
	}

    /**
     * Writes a live playlist file into the cache directory and adds its path as a stream with file
     * type 3; the stream type is 2 only when type is 2, otherwise 1.
     */
    private static void addCachedLiveFile(PlayInfo playInfo, String liveUrl, String fileName, int quality, int type) {
		File dst = new File(AppContext.getContext().getCacheDir(), fileName);
		writeLiveM3u8(dst, liveUrl, quality, type);
		int streamType = 1;
		if (type == 2) {
			streamType = 2;
		}
        playInfo.addStream(dst.getPath(), streamType
        		, quality
        		, 3);
    }
	
	/**
	 * Builds a small text playlist whose header depends on streamType: type 2 uses a different
	 * header pair and adds a "#res" line with the quality, while other types omit it.
	 */
	private static void writeLiveM3u8(File dst, String liveUrl, int quality, int streamType){
		LG.d(TAG, "packageYKLSFile start.");
		// An existing file is deleted so the append-mode writer below starts from an empty file
		// instead of adding to old content.
		if(dst.exists()){
			dst.delete();
		}else{
			try {
				dst.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		StringBuffer sb = new StringBuffer();

        if(streamType == 2){
            sb.append("#ykdash\n");
            sb.append("#ykdash_update_timeout 1000\n");
        }else{
            sb.append("#yklive\n");
            sb.append("#yklive_update_timeout 1000\n");
        }
        sb.append("#enable_timeout_check 1\n");
        sb.append("#enable_stream_switch 1\n");
        sb.append("#live_stream retrycnt=3 timeout=30\n");
        if(streamType == 2){
            sb.append("#res " + quality + "\n");
        }

		// When live P2P is enabled, a p2purl line is written before the live_url line; the raw URL
		// is always written.
		if (PlayerUACheckUtils.isStartP2PLive()) {
			String p2pFinalUrl = P2PAcceleraterUtils.p2pAccGetPCDNAddressLive(liveUrl);
			sb.append("p2purl " + p2pFinalUrl + "\n");
		}
		sb.append("live_url " + liveUrl + "\n");
		LG.d(TAG, "live_url: " + liveUrl);

		FileWriter writer;
		try {
			// Append mode is harmless here because the file was deleted or freshly created above;
			// IO failures are only logged, leaving the file missing or partial.
			writer = new FileWriter(dst, true);
			BufferedWriter bw = new BufferedWriter(writer);
			byte[] bytes = sb.toString().getBytes();
			String newContent = new String(bytes, "utf-8");
			bw.append(newContent);
			bw.close();

			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Builds the on-demand PlayInfo: metadata goes into fields and extras first, then each quality
	 * list in results is turned into a stream.
	 */
	public static PlayInfo fromVideoInfo(VideoInfo videoInfo) {
		PlayInfo playInfo = new PlayInfo();
		
		// Unlike the error path below, a null input returns null instead of a PlayInfo carrying an
		// error code.
		if(videoInfo == null){
			LG.d(TAG, "convertVideoInfo2PlayInfo videoInfo is null.");
			return null;
		}
		
		// On an API error only the code, desc, vid, pk_odshow and any non-empty VIP prompt reason
		// or link are kept, and Track.vid is still updated.
		if(!"success".equals(videoInfo.status) || videoInfo.code != 200) { //接口有错误直接返回，使用error code展示提示语
			playInfo.code = videoInfo.code;
			playInfo.desc = videoInfo.desc;
			playInfo.putStringExtra(PlayInfo.KEY_PK_ODSHOW, videoInfo.pk_odshow);
			playInfo.putStringExtra(KEY_VID, videoInfo.videoid);
			Track.vid = videoInfo.videoid;
			if(videoInfo.vip_prompt != null){
				if(!TextUtils.isEmpty(videoInfo.vip_prompt.reason)){
					playInfo.putStringExtra(KEY_VIP_PROMPT_REASON, videoInfo.vip_prompt.reason);
				}
				if(!TextUtils.isEmpty(videoInfo.vip_prompt.link)){
					playInfo.putStringExtra(KEY_VIP_PROMPT_LINK, videoInfo.vip_prompt.link);
				}
			}
			return playInfo;
		}else{
			// Falls back to the show name when the video title is null or empty.
			playInfo.title = TextUtils.isEmpty(videoInfo.title) ? videoInfo.showname : videoInfo.title;
			playInfo.headPoint = videoInfo.getHeadAndTailPoint("head");
			playInfo.tailPoint = videoInfo.getHeadAndTailPoint("tail");
			// Must be set before the quality handlers run: packageYkP2PFile reads playInfo.sidData
			// to decide whether to sign each segment URL.
			playInfo.sidData = videoInfo.sid_data;
			playInfo.attachments = videoInfo.attachment;
			playInfo.nextVideo = videoInfo.next_video;
			
			playInfo.putStringExtra(PlayInfo.KEY_SHOW_ID, videoInfo.showid);
			playInfo.putStringExtra(PlayInfo.KEY_CATS, videoInfo.cats);
			playInfo.putStringExtra(PlayInfo.KEY_PAID, String.valueOf(videoInfo.paid));
			playInfo.putStringExtra(PlayInfo.KEY_PAY_TYPE, String.valueOf(videoInfo.pay_type));
			playInfo.putStringExtra(PlayInfo.KEY_TRY_TYPE, videoInfo.try_type);
			// Stored in milliseconds despite the key name; totalseconds 90 is stored as 90000.
			playInfo.putIntExtra(PlayInfo.KEY_VIDEO_TOTAL_SECOND, videoInfo.totalseconds * 1000);
			playInfo.putBooleanExtra(PlayInfo.KEY_VIDEO_IS_VR, videoInfo.is_panorama == 1);
			playInfo.putStringExtra(PlayInfo.KEY_IS_VIP, videoInfo.vip);
			playInfo.putStringExtra(PlayInfo.KEY_PK_ODSHOW, videoInfo.pk_odshow);
			playInfo.putStringExtra(PlayInfo.KEY_VIDEO_TITLE, videoInfo.title);
			playInfo.putStringExtra(PlayInfo.KEY_VIDEO_SHOW_VTHUMBURL, videoInfo.show_vthumburl);
			playInfo.putStringExtra(PlayInfo.KEY_VIDEO_IMG_HD, videoInfo.img_hd);
			playInfo.putStringExtra(KEY_VID, videoInfo.videoid);
			Track.vid = videoInfo.videoid;
			
			LG.d(TAG, "videoInfo vip : " + videoInfo.vip);
		}
		// Guarantees the stream list starts out null, so only the qualities handled below end up
		// in it.
		playInfo.releaseStreams();

		// Segmented qualities are handled first, from highest to lowest (hd4=5, hd3=4, hd2=3,
		// mp4=2, flvhd=1), each written to a cache file named after the video id and quality, such
		// as "<videoid>_hd4.m3u8".
		if(videoInfo.results != null) {
			try {
				// Each quality has its own try block, so a failure in one, such as an exception
				// from URL signing, skips only that quality and the rest are still added.
				if (hasResults(videoInfo.results.hd4)) {
                    handleFlvData(playInfo, videoInfo.results.hd4
                            , videoInfo.videoid, videoInfo.adv_result
                            , videoInfo.videoid + "_hd4" + ".m3u8"
                            , 5);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (hasResults(videoInfo.results.hd3)) {
                    handleFlvData(playInfo, videoInfo.results.hd3
                    		, videoInfo.videoid, videoInfo.adv_result
                    		, videoInfo.videoid + "_hd3" + ".m3u8"
                    		, 4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}	
			
			try {
				if (hasResults(videoInfo.results.hd2)) {
                    handleFlvData(playInfo, videoInfo.results.hd2
                    		, videoInfo.videoid, videoInfo.adv_result
                    		, videoInfo.videoid + "_hd2" + ".m3u8"
                    		, 3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (hasResults(videoInfo.results.mp4)) {
                    handleFlvData(playInfo, videoInfo.results.mp4
                    		, videoInfo.videoid, videoInfo.adv_result
                    		, videoInfo.videoid + "_mp4" + ".m3u8"
                    		, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (hasResults(videoInfo.results.flvhd)) {
                    handleFlvData(playInfo, videoInfo.results.flvhd
                    		, videoInfo.videoid, videoInfo.adv_result
                    		, videoInfo.videoid + "_flvhd" + ".m3u8"
                    		, 1);	
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// The m3u8 lists are handled after the segmented ones, so when present they set the
			// final watermark and systemOadAdvertUrl.
			try{
				if(hasResults(videoInfo.results.m3u8_hd3)){
					handleM3u8Data(playInfo, videoInfo.results.m3u8_hd3, videoInfo, 4);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (hasResults(videoInfo.results.m3u8_hd)) {
					handleM3u8Data(playInfo, videoInfo.results.m3u8_hd, videoInfo, 3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (hasResults(videoInfo.results.m3u8_mp4)) {
					handleM3u8Data(playInfo, videoInfo.results.m3u8_mp4, videoInfo, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (hasResults(videoInfo.results.m3u8_flv)) {
					handleM3u8Data(playInfo, videoInfo.results.m3u8_flv, videoInfo, 1);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		// Prepares the list once, after every quality has been added; nothing happens if no stream
		// was added.
		playInfo.prepareStreams();
		
		return playInfo;
	}
	
	/**
	 * The handlers read data.get(0) without checking, so this non-empty test is their
	 * precondition.
	 */
	private static boolean hasResults(ArrayList<VideoInfo.VideoUrlResults.VideoUrlBean> list) {
		return list != null && list.size() > 0;
	}
	/**
	 * Only on devices that pass the HLS v3 check: String.replace changes every "keyframe=0" to
	 * "keyframe=1", so "a?keyframe=0&x=1" becomes "a?keyframe=1&x=1". Otherwise the URL is
	 * returned as is.
	 */
	private static String changeHlsV3Url(String url){
		if(PlayerUACheckUtils.isSupportHLS_V3_Device(AppContext.getContext()) && !TextUtils.isEmpty(url)){
			if(url.contains("keyframe=0")) {
				url = url.replace("keyframe=0", "keyframe=1");
				LG.d(TAG, "changeHLS_V3 playUrl : " + url);
			}
		}
		return url;
	}
	/**
	 * Same signing as encryptUrl, but the token id is read from the URL's "fileid/" segment and
	 * there is no keyframe rewrite; an empty URL or null VideoInfo yields "".
	 */
	public static String encryptUrlForProxy(String playUrl, VideoInfo vi){
		if(TextUtils.isEmpty(playUrl) || vi == null){
			playUrl = "";
			LG.e(TAG, "genEncyptUrl4M3U8Proxy playUrl is null.");
		}else {
			if (isEncrypted(vi.sid_data)) {
				StringBuilder encPlayUrl = new StringBuilder();
				try {
					// For ".../fileid/ABC?x=1" the token id is "ABC"; it is null when "fileid/" is
					// absent.
					String tokenid = extractParam(playUrl, "fileid/", "?");
					encPlayUrl.append(PlayHelper.getEncryptUrl(playUrl, tokenid, vi.sid_data.token, vi.sid_data.oip, vi.sid_data.sid
							, AppContext.getInstance().playParams.GUID, 4, 30));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Falls back to the unsigned URL when signing throws or returns an empty string.
				if (encPlayUrl.length() == 0) {
					encPlayUrl.append(playUrl);
				}
				return encPlayUrl.toString();
			} else {
				LG.d(TAG, "genEncyptUrl4M3U8Proxy don't ecnyp, return playUrl.");
				return playUrl;
			}
		}
		return playUrl;
	}
	
	/**
	 * Uses only the first entry of the list, and the signed URL becomes a stream with type 0 and
	 * file type 0.
	 */
	private static void handleM3u8Data(PlayInfo playInfo, ArrayList<VideoInfo.VideoUrlResults.VideoUrlBean> data, VideoInfo videoInfo, int videoQuality){
		LG.d(TAG, "sdk_time: handleM3u8Data getUrlSegs end." + System.nanoTime());
		LG.d(TAG, "sdk_time: handleM3u8Data encpyt start." + System.nanoTime());
		playInfo.watermark = data.get(0).watermark;
		// Outside the official-domain build, on devices that support the player, the stream is
		// added only when the M3U8 setting is on; otherwise it is always added.
		if (!ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN && PlayerUACheckUtils.isSupportYoukuPlayer(AppContext.getContext())) {
			LG.d(TAG, "test domain handleM3U8Data ");
			if(PlayerSettings.getPlayTypeM3U8(AppContext.getContext())){
				LG.d(TAG, "handleM3U8Data switch is open.");
				playInfo.addStream(encryptUrl(data.get(0).url, videoInfo), 0
						, videoQuality
						, 0);
			}else{
				LG.d(TAG, "handleM3U8Data switch is close. m3u8 data don't make.");
			}
		}else{
			LG.d(TAG, "normal handleM3U8Data ");
			playInfo.addStream(encryptUrl(data.get(0).url, videoInfo), 0
					, videoQuality
					, 0);
		}
		LG.d(TAG, "sdk_time: handleM3u8Data encpyt end." + System.nanoTime());
		// Set even when the gating above skipped adding the stream, as is the watermark.
		playInfo.systemOadAdvertUrl = data.get(0).adv;
		LG.d(TAG, "handleM3u8Data mSystemOadAdvertUrl : " + playInfo.systemOadAdvertUrl);
	}
	
	/**
	 * Writes all segments of one quality to a cache file and adds that file's path as a type 1
	 * stream, using the same domain, device and setting gating as the m3u8 handler but with the
	 * FLV setting.
	 */
	private static void handleFlvData(PlayInfo playInfo, ArrayList<VideoInfo.VideoUrlResults.VideoUrlBean> data, String itemid, AdInfo adInfo, String m3u8FileName, int videoQuality){
		if (!ReleaseConfig.PLAYER_SDK_CORE_OFFICIAL_DOMAIN && PlayerUACheckUtils.isSupportYoukuPlayer(AppContext.getContext())) {
			LG.d(TAG, "test domain handleFlvData ");
			if(PlayerSettings.getPlayTypeFLV(AppContext.getContext())){
				LG.d(TAG, "handleFlvData switch is open.");
				File dst = new File(AppContext.getContext().getCacheDir(),m3u8FileName);
				packageYkP2PFile(dst, playInfo, data, videoQuality);
		        playInfo.addStream(dst.getPath(), 1
		        		, videoQuality
		        		, 0);
			}else{
				LG.d(TAG, "handleFlvData switch is close. flv data don't make.");
			}
			
		}else{
			LG.d(TAG, "official domain handleFlvData ");
			File dst = new File(AppContext.getContext().getCacheDir(),m3u8FileName);
			packageYkP2PFile(dst, playInfo, data, videoQuality);
	        playInfo.addStream(dst.getPath(), 1
	        		, videoQuality
	        		, 0);
		}

		// Checked whether or not the stream was added; a missing or empty ad file leaves
		// oadAdvertUrl unchanged.
		if(adInfo != null){
			File file = adInfo.getADFile(itemid, playInfo.sidData);
			if(file != null && file.exists() && file.length() > 0){//存在广告，设置前贴广告
				playInfo.oadAdvertUrl = file.getPath();
				LG.d(TAG, "handleFlvData mOadAdvertUrl : " + playInfo.oadAdvertUrl);
			}
		}
	}

	/**
	 * Signing applies only when sid data exists and its token, sid and oip are all non-empty.
	 */
	private static boolean isEncrypted(SidData sd){
		boolean yes = false;
		if(sd == null){
			LG.e(TAG, "isEncyp sidData is null, false.");
		}else if(TextUtils.isEmpty(sd.token) || TextUtils.isEmpty(sd.sid)
				|| TextUtils.isEmpty(sd.oip)){
			LG.e(TAG, "isEncyp token is null, false.");
		}else{
			yes = true;
		}
		return yes;
	}
	
	/**
	 * Returns "" for an empty URL or null VideoInfo; otherwise it may rewrite the keyframe
	 * parameter and then sign the URL when the sid data allows it.
	 */
	private static String encryptUrl(String playUrl, VideoInfo vi){
		if(TextUtils.isEmpty(playUrl) || vi == null){
			playUrl = "";
			LG.e(TAG, "genEncyptUrl playUrl is null.");
		}else{
			// The keyframe rewrite happens before signing, so the signature covers the rewritten
			// URL, and the fallback below also returns the rewritten URL.
			playUrl = changeHlsV3Url(playUrl);
			if (isEncrypted(vi.sid_data)) {
				StringBuilder encPlayUrl = new StringBuilder();
				try {
					if (vi != null && vi.sid_data != null && !TextUtils.isEmpty(playUrl)) {
						// videoid_play is used when it appears in the URL; otherwise the value
						// between "vid=" and the next "&" is used, so "...?vid=X1&k=2" gives "X1".
						String vid = vi.videoid_play;
						if(!TextUtils.isEmpty(vid) && playUrl.indexOf(vid) != -1){
							//Do nothing
						}else{
							vid = extractParam(playUrl, "vid=", "&");
						}
                        encPlayUrl.append(PlayHelper.getEncryptUrl(playUrl, vid, vi.sid_data.token, vi.sid_data.oip, vi.sid_data.sid
                                , AppContext.getInstance().playParams.GUID, 4, 30));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// An exception or empty result from signing falls back to the unsigned URL instead
				// of failing.
				if (encPlayUrl.length() == 0) {
					encPlayUrl.append(playUrl);
				}
				return encPlayUrl.toString();
			} else {
				LG.d(TAG, "don't ecnyp, return playUrl.");
				return playUrl;
			}
		}
		return playUrl;
	}
	
    /**
     * 将url信息转化为ykp2p格式，存储在一个本地文件中。
     *
     * @param dst 要写入的文件对象
     */
	private static void packageYkP2PFile(File dst, PlayInfo playInfo, ArrayList<VideoInfo.VideoUrlResults.VideoUrlBean> data, int videoQuality) {
		LG.d(TAG, "sdk_time: packageYkP2PFile startTime." + System.nanoTime());
		if(dst.exists()){
			dst.delete();
		}else{
			try {
				dst.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		LG.d(TAG,"sdk_time: packageYkP2PFile file create finish." + System.nanoTime());

		StringBuffer sb = new StringBuffer();

		sb.append("#ykp2p\n");
		// Timeouts scale with quality: 60 for 5, 50 for 4 and 30 for anything lower, with the same
		// values for the p2p and cdn lines.
		if (videoQuality == 5) {
			sb.append("#p2p_timeout 60\n");
		} else if (videoQuality == 4) {
			sb.append("#p2p_timeout 50\n");
		} else {
			sb.append("#p2p_timeout 30\n");
		}
		sb.append("#p2p_retrycnt 3\n");

		if (videoQuality == 5) {
			sb.append("#cdn_timeout 60\n");
		} else if (videoQuality == 4) {
			sb.append("#cdn_timeout 50\n");
		} else {
			sb.append("#cdn_timeout 30\n");
		}
		sb.append("#cdn_retrycnt 3\n");

		// Both checks are made once for the whole list rather than once per segment.
		boolean isEncp = isEncrypted(playInfo.sidData);
		boolean isP2PVodStarted = PlayerUACheckUtils.isStartP2PVod();
		for (int i = 0; i < data.size(); i++) {
			VideoInfo.VideoUrlResults.VideoUrlBean item = data.get(i);
			if (item != null) {
				playInfo.watermark = item.watermark;
				String playUrl = null;
				// Any exception from signing is not caught here; it reaches the per-quality try in
				// fromVideoInfo, so the stream is never added even though the file was already
				// created.
				if (isEncp) {
					String videoId = extractParam(item.url, "fileid/", "?");
					
					LG.d(TAG, "sdk_time: packageYkP2PFile encrep start. " + System.nanoTime());
					playUrl = PlayHelper.getEncryptUrl(item.url, videoId, playInfo.sidData.token, playInfo.sidData.oip, playInfo.sidData.sid
							, AppContext.getInstance().playParams.GUID, 4, 30);
					LG.d(TAG,"sdk_time: packageYkP2PFile encrep end. " + System.nanoTime());
				} else {
					LG.d(TAG, "don't encyp");
					playUrl = item.url;
				}
				
				// Durations come straight from the segment bean; the ad flag is always written as
				// 0.
				sb.append("#stream duration=" + item.seconds + " duration_milliseconds_video=" + item.milliseconds_video + " duration_milliseconds_audio=" + item.milliseconds_audio + " ad=0\n");
				
				LG.d(TAG,"sdk_time: packageYkP2PFile isStartP2PVod start." + System.nanoTime());
				if (isP2PVodStarted) {
					LG.d(TAG,"sdk_time: packageYkP2PFile isStartP2PVod going. " + System.nanoTime()); 
					String p2pFinalUrl = getP2pFinalUrl(playUrl);
					// The P2P address gets "&ua=ott&st=vod" appended before it is written, while
					// the cdnurl line keeps the signed or raw URL.
					p2pFinalUrl +="&ua=ott&st=vod";
					sb.append("p2purl " + p2pFinalUrl + "\n");
					LG.d(TAG, "PlayInfo >> p2purl: " + p2pFinalUrl);
				}
				sb.append("cdnurl " + playUrl + "\n");
				LG.d(TAG, "PlayInfo >> cdnurl: " + playUrl);
				LG.d(TAG,"sdk_time: packageYkP2PFile isStartP2PVod end." + System.nanoTime());
			}
		}
		LG.d(TAG,"sdk_time: packageYkP2PFile write start." + System.nanoTime());
		
		// Text is written only after every segment is built; failures are logged, and the file may
		// then be empty while its path is still added as a stream.
		FileWriter writer;
		try {
			writer = new FileWriter(dst, true);
			BufferedWriter bw = new BufferedWriter(writer);
			byte[] bytes = sb.toString().getBytes();
			String newContent = new String(bytes, "utf-8");
			bw.append(newContent);
			bw.close();
			writer.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LG.e(TAG, "packageYkP2PFile FileWriter Exception :  "
					+ e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			LG.e(TAG, "packageYkP2PFile FileWriter Exception :  "
					+ e.getMessage());
		}
		LG.d(TAG,"sdk_time: packageYkP2PFile write end." + System.nanoTime());
	}
	
	
	/**
	 * Passes the URL through the on-demand PCDN helper, with timing logged around the call.
	 */
	public static String getP2pFinalUrl(String playUrl){
		String url = null;
    	LG.d(TAG, "getP2pFinalURL start. " + System.nanoTime());
		url = P2PAcceleraterUtils.p2pAccGetPCDNAddressVod(playUrl);
		LG.d(TAG, "getP2pFinalURL end. " + System.nanoTime());
		return url;
	}
	
	/**
	 * Returns the text after key up to delimiter, or to the end when there is no delimiter;
	 * "x/fileid/ABC?t=1" with "fileid/" and "?" gives "ABC". Returns null when the key is absent,
	 * and also when data is null because the exception is caught.
	 */
	private static synchronized String extractParam(String data, String key, String delimiter){
		String val = null;
		try {
			int index = data.indexOf(key);
			if(index != -1){
				val = data.substring(index+ key.length());
				index = val.indexOf(delimiter);
				if(index != -1)
					val = val.substring(0, index);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return val;
	}
	
	/**
	 * Creates the list even when uri is empty, so a PlayInfo can end up holding an empty, non-null
	 * list.
	 */
	private void addStream(String uri, int type, int quality, int fileType){
		if(streamList == null){
			streamList = new StreamList();
		}
		
		if(!TextUtils.isEmpty(uri)){
			streamList.addStream(uri, type, quality, fileType);
		}
	}
	
	/**
	 * Clears the list and drops the reference, after which hasNoStreams returns true.
	 */
	public void releaseStreams(){
		if(streamList != null){
			streamList.clear();
			streamList = null;
		}
	}
	
	/**
	 * Skipped for a null or empty list, so StreamList.prepare is only called when at least one
	 * stream exists.
	 */
	private void prepareStreams(){
		if(streamList != null && !streamList.isEmpty()){
			streamList.prepare();
		}
	}
}
