/*
 * Reads the host app's package metadata through the Android PackageManager and keeps the SDK build
 * time. The version code and version name come from AppContext's package; when the package lookup
 * fails, both become an empty string. setSdkBuildTime reads the build_info asset on a new thread
 * and saves it through PlayerSettings. getSdkBuildTime returns a static cache or loads it from
 * PlayerSettings. Because the write is asynchronous, a read made right after a set may not see the
 * new value.
 */
package com.youku.player.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class PackageUtils {
    
    private static final String TAG = PackageUtils.class.getSimpleName();
    
    /**
     * Process-wide cache of the build time. Empty means it has not been loaded yet;
     * getSdkBuildTime fills it.
     */
    public static String sBuild_time = "";
    
    public static PackageInfo getPackageInfo() {
        PackageManager packageManager =  AppContext.getContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests the basic info. A NameNotFoundException leaves null, which the two
            // getters below turn into "".
            packageInfo = packageManager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return packageInfo;
    }
    
    public static String getAppVersion() {
        PackageInfo packInfo = getPackageInfo();
        // versionCode is an int converted by String.valueOf; for example, 12 becomes "12".
        return packInfo == null ? "" : String.valueOf(packInfo.versionCode);
    }
    
    public static String getAppVersionName() {
        PackageInfo packInfo = getPackageInfo();
        // A null versionName becomes the text "null" rather than "", because
        // String.valueOf(Object) is chosen here.
        return packInfo == null ? "" : String.valueOf(packInfo.versionName);
    }
    
    /**
     * 获取手机应用的包名
     */
    public static String getPackageName(Context context) {
        // Returns "default" for a null context or an empty package name.
        String packageName = "default";
        if(context != null) {
            packageName = context.getPackageName();
            if(TextUtils.isEmpty(packageName)) {
                packageName = "default";
            }
        }
        return packageName;
    }

    /**
     * 获取应用名称
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    getPackageName(context), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // getApplicationLabel returns a CharSequence, which is cast to String here.
        String applicationName = (String) packageManager
                .getApplicationLabel(applicationInfo);
        return applicationName;
    }
    
    /**
     * 获取编译时间
     */
    public static String getSdkBuildTime(Context context) {
        // After the first non-empty load, the cache is returned without reading PlayerSettings
        // again. An empty stored value leaves the cache empty, so the next call reads
        // PlayerSettings again.
        if (!TextUtils.isEmpty(sBuild_time)) {
            LG.dd(TAG, true, "sdk_info : " + sBuild_time);
        } else {
            sBuild_time = PlayerSettings.getPlayerSDKBuildTime(context);
            LG.dd(TAG, true, "sdk_info : " + sBuild_time);
        }
        return sBuild_time;
    }
    
    /**
     * 存储sdk编译时间
     */
    public static void setSdkBuildTime(final Context context) {

        // The asset is read off the calling thread, so this method returns before the value is
        // stored.
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputStream in = null;
                byte[] buffer = new byte[0];
                try {
                    in = context.getResources().getAssets().open("build_info");
                    // available() is taken as the file size, and a single read() fills the buffer.
                    int lenght = in.available(); // 获取文件的字节数
                    buffer = new byte[lenght]; // 创建byte数组
                    in.read(buffer); // 将文件中的数据读到byte数组中
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                try {
                    // If opening or reading the asset fails, the buffer stays zero-length, and an
                    // empty string is still written to PlayerSettings.
                    String build_time = new String(buffer, "UTF-8");
                    LG.dd(TAG, true, "sdk_info : " + build_time);
                    PlayerSettings.setPlayerSDKBuildTime(context, build_time);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
