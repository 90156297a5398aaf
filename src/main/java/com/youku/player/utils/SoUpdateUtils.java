/*
 * Finds a directory that holds the player's native libraries and reports whether native loading is
 * allowed. getSoLoadPath probes three candidate directories in a fixed order. It returns the first
 * one in which isSoExist finds all thirteen required library files, and isSoExist builds each file
 * path through buildSoPath. Directory and file names are the shared constants declared here, so
 * adding a library to the required set needs both a constant and a line in isSoExist.
 */
package com.youku.player.utils;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.SdkVersion;
import com.youku.player.manager.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SoUpdateUtils {

	private static final String TAG = SoUpdateUtils.class.getSimpleName();


	/*系统目录存so相对路径*/
	public static final String SO_SYSTEM_DIR = "system";
	/**
	 * Library subdirectory name, used both under the system root and under the application's data
	 * directory.
	 */
	public static final String SO_DATA_LIB_DIR = "lib";

	/**
	 * Subdirectory under the application's files directory; getSoLoadPath checks it second.
	 */
	public static final String SO_FILE_MYLIB_DIR = "solib";
	
	public static final String SO_UPDATE_DOWNLOAD_DIR = "sodownload";

	//ampplayer version info
	public static final String SDK_VERSION = "sdk_version";         // SDK version
	public static final String SO_VERSION = "so_version";            // SO version
	public static final String APK_VERSION = "apk_version";          //apk version



	/**
	 * Required library file names; isSoExist demands that all of them exist together in one
	 * directory.
	 */
	public static final String SO_LIBAMPLAYER_HW = "libamplayer_hw.so";
	public static final String SO_LIBDECENGINE_ALLWINNER_HW_41 = "libdecengine_allwinner_hw_41.so";
	public static final String SO_LIBDECENGINE_HW_43 = "libdecengine_hw_43.so";
	public static final String SO_LIBDECENGINE_HW_40 = "libdecengine_hw_40.so";
	public static final String SO_LIBDECENGINE_HW_41 = "libdecengine_hw_41.so";
	public static final String SO_LIBDECENGINE_HW_23 = "libdecengine_hw_23.so";
	public static final String SO_LIBDECENGINE_RK_MC_44 = "libdecengine_RK_mc_44.so";
	public static final String SO_LIBMATH_CODECS = "libmath_codecs.so";
	
	public static final String SO_LIBMEDIACODEC_HW = "libmediacodec_hw.so";
	public static final String SO_LIBSMARTLANGDET = "libsmartlangdet.so";
	public static final String SO_LIBSTREAM_GHOST = "libstream_ghost.so";
	public static final String SO_LIBSYSTEM_DETECT = "libsystem_detect.so";
	public static final String SO_LIBDECENGINE_MC_44 = "libdecengine_mc_44.so";




	/**
	 * 判断开关暂时没有打开
	 */
	public static boolean checkUpdateLoadSoEnable(){
		if(SdkVersion.hasGingerbread()){
		}
		// Returns false whatever the platform check reports, so this method never enables update
		// loading.
		return false;
	}

	public static boolean checkLoadSoEnable(){
		// Delegates entirely to SdkVersion.hasGingerbread.
		return SdkVersion.hasGingerbread();
	}

	/**
	 * 获取 so 的加载路径，优先级 /system/lib => files/solib => dataDir/lib
	 */
	public static String getSoLoadPath(){

		// Each candidate is probed in its own try block. An exception there, such as a missing
		// application context, is logged and the search moves on to the next candidate instead of
		// aborting.
		try{
			// On Android, where the separator is "/", this gives "/system", so the directory
			// checked is /system/lib.
			String systemLibDir = File.separator + SO_SYSTEM_DIR;
			LG.d(TAG, "systemLibDir : " + systemLibDir);
			if (isSoExist(systemLibDir, SO_DATA_LIB_DIR)){
				String systemLibDirResult = systemLibDir + File.separator + SO_DATA_LIB_DIR;
				LG.d(TAG, "systemLibDirResult : " + systemLibDirResult);
				return systemLibDirResult;
			}else{
				LG.d(TAG, "systemLibDir is not exist.");
			}
		}catch (Exception e) {
			LG.e(TAG, "getSoLoadPath dataLibDir exception : " + e.getMessage());
		}

		try{
			// Second candidate, <files dir>/solib, reached only when /system/lib lacks at least
			// one library.
			String dataFileDir = AppContext.getContext().getFilesDir().getPath();
			LG.d(TAG, "dataFileDir : " + dataFileDir);
			if (isSoExist(dataFileDir, SO_FILE_MYLIB_DIR)){
				String dataFileDirResult = dataFileDir + File.separator + SO_FILE_MYLIB_DIR;
				LG.d(TAG, "dataFileDirResult : " + dataFileDirResult);
				return dataFileDirResult;
			}else{
				LG.d(TAG, "dataFileDir is not exist.");
			}
		}catch (Exception e) {
			LG.e(TAG, "getSoLoadPath dataFileDir exception : " + e.getMessage());
		}

		try{
			// Last candidate, <dataDir>/lib.
			String dataLibDir = AppContext.getContext().getApplicationInfo().dataDir;
			LG.d(TAG, "dataLibDir : " + dataLibDir);
			if (isSoExist(dataLibDir, SO_DATA_LIB_DIR)){
				String dataLibDirResult = dataLibDir + File.separator + SO_DATA_LIB_DIR;
				LG.d(TAG, "dataLibDirResult : " + dataLibDirResult);
				return dataLibDirResult;
			}else{
				LG.d(TAG, "dataLibDir is not exist.");
			}
		}catch (Exception e) {
			LG.e(TAG, "getSoLoadPath dataLibDir exception : " + e.getMessage());
		}

		LG.d(TAG, "getSoLoadPath error default. ");

		// An empty string signals that no candidate held the full set, so callers must test for it
		// rather than use it as a path.
		return "";

	}

	public static boolean isSoExist(String parentDir, String dir) {
		// Starts true and turns false at the first missing file. The loop breaks there, so later
		// files are neither checked nor logged.
		boolean allExists = true;
		List<String> sopaths = new ArrayList<String>();
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBAMPLAYER_HW));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBDECENGINE_ALLWINNER_HW_41));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBDECENGINE_HW_23));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBDECENGINE_HW_40));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBDECENGINE_HW_41));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBDECENGINE_HW_43));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBDECENGINE_RK_MC_44));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBMATH_CODECS));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBMEDIACODEC_HW));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBSMARTLANGDET));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBSTREAM_GHOST));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBSYSTEM_DETECT));
		sopaths.add(buildSoPath(parentDir, dir, SO_LIBDECENGINE_MC_44));

		for (String sopath : sopaths) {
			File sofile = new File(sopath);
			LG.d(TAG, "check so file:" + sopath);
			if (sofile.exists() == false) {
				allExists = false;
				LG.w(TAG, "so file not exists:" + sopath);
				break;
			} else {
				LG.d(TAG, "file exist:" + sopath);
			}
		}

		return allExists;
	}

	/**
	 * Joins with the platform separator and does no normalisation; e.g. ("/system", "lib",
	 * "libmath_codecs.so") gives "/system/lib/libmath_codecs.so" on Android.
	 */
	public static String buildSoPath(String parentDir, String dir, String soname) {
		return parentDir + File.separator + dir + File.separator + soname;
	}
}
