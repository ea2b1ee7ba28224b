/*
 * Names the preference file and the keys for a first-launch flag, four guide-screen flags and a
 * saved version code.
 */
package com.torvevo.hebtv.utils;

/**
 * 最终SharePre配置文件的key值
 * 
 * 
 */
public class GuideSharedPref {
	
	//存放所用的配置文件的名称
	public static final String SharedPreferences_name = "app_config";
	
	//存放开关键字值的key值
	public static final String key_isFirstOpen = "isFirstOpen";
	/**
	 * One key per guide screen.
	 */
	public static final String key_useGuide1 = "useGuide1";
	public static final String key_useGuide2 = "useGuide2";
	public static final String key_useGuide3 = "useGuide3";
	public static final String key_useGuide4 = "useGuide4";
	public static final String key_versionCode = "versionCode";
	
}
