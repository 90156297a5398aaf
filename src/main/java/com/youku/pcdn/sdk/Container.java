/*
 * Loads the native pcdn_sdk library during class initialization and exposes its functions as
 * static native methods, which work only once that load has succeeded.
 */
package com.youku.pcdn.sdk;

import android.os.Build;

import com.youku.pcdn.PCDNLog;

public class Container {

	public static boolean runPCDN = false;
	
	private static final String TAG = "PCDN_Container";
	
	public native static String pcdn_get(String name, String cmd, String param);
	public native static int pcdn_set(String name, String value);
	public native static int pcdn_start(String param1, String param2, String param3, String param4, String param5, String param6, String param7, String param8, String param9);
	public native static int pcdn_stop(String param1);
	public native static String pcdn_address(String param1, String param2, int index);
	
	
	static {
		try {
			if (Build.VERSION.SDK_INT >= 16) {
				System.loadLibrary("pcdn_sdk");
				runPCDN = true;
			} else {
				PCDNLog.e(TAG, "android SDK version " + Build.VERSION.SDK_INT + ", don't run PCDN");
			}
		} catch (Throwable t) {
			// A failed load throws UnsatisfiedLinkError, an Error and not an Exception, so
			// Throwable is caught; runPCDN then stays false.
			PCDNLog.e(TAG, "load libpcdn_sdk error");
		}
	}
	
}
