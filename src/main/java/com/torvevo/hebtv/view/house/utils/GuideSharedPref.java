/*
 * Holds string constants: the name of a SharedPreferences file and the names of two keys stored in
 * it.
 */
package com.torvevo.hebtv.view.house.utils;

public class GuideSharedPref {

    /**
     **  SharedPreferences的名字
     */
    public static final String SharedPreferences_name = "app_config";
    /**
     **  是否第一次启动APP
     */
    public static final String key_isFirstOpen = "isFirstOpen";
    /**
     **  是否使用guide1
     */
    public static final String key_useGuide1 = "useGuide1";
}
