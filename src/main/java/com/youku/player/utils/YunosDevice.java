/*
 * Detects a device family from Android system properties, which getSystemProperty reads by
 * reflection and replaces with the supplied default on any failure. isYunosDevice returns true as
 * soon as one of four properties matches.
 */
package com.youku.player.utils;

import java.lang.reflect.Method;

public class YunosDevice {
	private static String ret;
	
	/**
	 * 判断是否为阿里云電視的设备
	 */
	public static boolean isYunosDevice(){
		// A flag of "1" is enough on its own. Each of the next three properties counts whenever
		// its value differs from the sentinel default "null", that is, whenever it is set.
		ret = getSystemProperty("persist.sys.yunosflag", "0");
		if(ret != null && ret.equals("1")){
			return true;
		}

		ret = getSystemProperty("ro.yunos.product.model", "null");
		if(ret != null && !ret.equals("null")){
			return true;
		}
		
		
		ret = getSystemProperty("ro.yunos.product.chip", "null");
		if(ret != null && !ret.equals("null")){
			return true;
		}

		ret = getSystemProperty("ro.yunos.version.release", "null");
		if(ret != null && !ret.equals("null")){
			return true;
		}

		return false;
	}



    public static String getSystemProperty(String propName,String defaultStr){//阿里云電視获取系统属性的方式
		String line = defaultStr;
		try {
			// 获取系统属性
			Class<?> systemProperties = Class
					.forName("android.os.SystemProperties");
			// 获取get()参数的类型
			Method get = systemProperties.getMethod("get", String.class,String.class);
			// 获取值
			line = (String) get.invoke(null, propName,defaultStr);
		} catch (Exception e) {
			// Also covers reflection failures where the class or method is unavailable, so callers
			// always get a string back instead of an exception.
			line = defaultStr;
		}
		return line;
	}
}
