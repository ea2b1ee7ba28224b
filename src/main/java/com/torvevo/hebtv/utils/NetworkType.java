/*
 * Connection kinds: Wi-Fi, mobile data, or none.
 */
package com.torvevo.hebtv.utils;

public enum NetworkType {  
    WIFI,  
	MOBILE,  
    NONE
}
