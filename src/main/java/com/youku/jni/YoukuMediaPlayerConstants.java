/*
 * Holds integer codes in nested constant classes: open errors, player states, decoder types,
 * network error codes, and open-format error types. Within each class the values are distinct, and
 * the player states run consecutively from 0 to 11.
 */
package com.youku.jni;

public class YoukuMediaPlayerConstants {
	/**
	 * 系统错误码定义
	 */
	public static class Error {
		/** open时出错 */
		public static final int ERR_OPEN_FORMAT = (0x200000);
		/** 不支持的格式 */
		public static final int ERR_NO_SUPPORT = (0x200001);
		/** 网络错误 */
		public static final int ERR_NETWORK_ERROR = (0x200002);
		/** 磁盘错误 */
		public static final int ERR_OPEN_IO = (0x200003);
		/** 超时 */
		public static final int ERR_OPEN_TIMEOUT = (0x200004);
		/** 未知错误 */
		public static final int ERR_OPEN_UNKNOWN = (0x200005);

	}

	/**
	 * 播放内核状态
	 */
	public static class PlayerState {
		/** 空闲状态 */
		public static final int STATE_IDLE	 = 0;
		/** 初始化状态 */
		public static final int STATE_INITIALIZED = STATE_IDLE + 1;
		/** 正在open状态 */
		public static final int STATE_OPENING = STATE_IDLE + 2;
		/** Open成功状态 */
		public static final int STATE_OPENED = STATE_IDLE + 3;
		/** 正在seek状态 */
		public static final int STATE_SEEKING = STATE_IDLE + 4;
		/** 正在缓冲状态 */
		public static final int STATE_BUFFERING = STATE_IDLE + 5;
		/** 暂停状态 */
		public static final int STATE_PAUSED = STATE_IDLE + 6;
		/** 暂停等待状态 */
		public static final int STATE_PLAY_WAIT = STATE_IDLE + 7;
		/** 正在播放状态 */
		public static final int STATE_PLAYING = STATE_IDLE + 8;
		/** 播放完成状态 */
		public static final int STATE_PLAY_COMPLETE = STATE_IDLE + 9;
		/** 播放器关闭状态 */
		public static final int STATE_CLOSED = STATE_IDLE + 10;
		/** 播放器结束状态 */
		public static final int STATE_END = STATE_IDLE + 11;

	}
	/**
	 * 优酷播放器解码方式
	 */
	public static class YouKuDecoderType {
		//系统硬件
		public static final int DECODER_TYPE_SYSTEM = 0;
		//软解码
		public static final int DECODER_TYPE_SOFTWARE = 1;
		//STAGEFRIGHT
		public static final int DECODER_TYPE_STAGEFRIGHT = 2;
		//MEDIACODEC
		public static final int DECODER_TYPE_MEDIACODEC = 3;
		//AMPLAYER
		public static final int DECODER_TYPE_AMPLAYER = 4;
		//JMEDIACODEC
		public static final int DECODER_TYPE_JMEDIACODEC = 5;
		//K1
		public static final int DECODER_TYPE_K1 = 6;
		//JMEDIACODEC FOR MTK
		public static final int DECODER_TYPE_JMEDIACODEC_4_MTK = 7;
		//未知
		public static final int DECODER_TYPE_UNKNOWN = -1;
	}
	
	/**
	 * Network error type
	 */
	public static class ERR_NETWORK_TYPE {
		//error
		public static final int PE_HTTP_BUFFER_TIME_OUT=10*1000;
		/**
		 * These small codes sit beside the HTTP status values below without overlapping them, and
		 * each name carries its own number; PE_HTTP_BUFFER_TIME_OUT above evaluates to 10000.
		 */
		public static final int PE_HTTP_1_CONNECT_RESET=1;
		public static final int PE_HTTP_2_CONNECT_TIMEOUT=2;
		public static final int PE_HTTP_10_OPEN_ERROR=10;
		public static final int PE_HTTP_20_DEMUXER_TIMEOUT=20;
		public static final int PE_HTTP_25_SLICE_READ_ERROR=25;
		public static final int PE_HTTP_30_IO_ERROR=30;
		/**
		 * 0x64 is 100 in decimal, matching the number in the name.
		 */
		public static final int PE_HTTP_100_CONTINUE=0x64;
		/**
		 * The only negative code in this class.
		 */
		public static final int PE_HTTP_PREPAREASYNC_TIME_OUT=-1004;
		//定义HTTP返回码 400 - 499 客户端请求出错
		public final static int PE_HTTP_400_BAD_REQUEST=400;
		/**
		 * Client-error codes equal their standard HTTP status numbers, so a response status can be
		 * compared with them directly.
		 */
		public final static int PE_HTTP_401_UNAUTHORIZED=401;
		public final static int PE_HTTP_403_FORBIDDEN=403;
		public final static int PE_HTTP_404_NOT_FOUND=404;
		public final static int PE_HTTP_410_GONE=410;
		// 定义HTTP返回码 500 - 599 服务器端出错
		public final static int PE_HTTP_500_INTERNAL_SERVER_ERROR = 500;
		/**
		 * Server-error codes likewise equal their HTTP status numbers.
		 */
		public final static int PE_HTTP_501_NOT_IMPLEMENTED=501;
		// 定义HTTP返回码 300 - 399 重定向
		public final static int PE_HTTP_301_MOVED_PERMANENTLY = 301;
		/**
		 * Redirect codes equal their HTTP status numbers too.
		 */
		public final static int PE_HTTP_302_FOUND = 302;
		public final static int PE_HTTP_304_NOT_MODIFIED = 304;
		public final static int PE_HTTP_307_TEMPORARY_REDIRECT = 307;
	}
	/**
	 * Open format error type
	 */
	public static class ERR_OPEN_FORMAT_TYPE {
		//unknow
		public static final int OFT_OPEN_UNKNOW = 0;
		//video format error
		public static final int OFT_OPEN_VIDEO_FORMAT_ERROR=1;
		//read data error
		public static final int OFT_OPEN_DATA_READ_ERROR=2;
		//read data time out
		public static final int OFT_OPEN_DATA_READ_TIMEOUT=3;
		//no data
		public static final int OFT_OPEN_NO_DATA=4;
		//hardware error
		public static final int OFT_OPEN_HARDWARE_ERROR = 5;
	}
	

}
