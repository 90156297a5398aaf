/*
 * Wraps a native encrypted-URL builder; the playhelper library loads at class initialization and
 * load failures are only logged.
 */
package com.youku.utils;

import android.util.Log;

public class PlayHelper {

	static {
		try {
			System.loadLibrary("playhelper");
		} catch (Throwable e) {
			Log.v("PlayHelper", "failed to load playhelper.so");
			e.printStackTrace();
		}
	}

	private native static String nativeGetEncryptUrl(String url, String vid,
			String token, String oip, String sid, String guid, int flag, int ctype);

	public static String getEncryptUrl(String url, String vid, String token,
			String oip, String sid, String guid, int flag, int ctype) {
		// If the library failed to load, this call throws UnsatisfiedLinkError.
		return nativeGetEncryptUrl(url, vid, token, oip, sid, guid, flag, ctype);
	}
}
