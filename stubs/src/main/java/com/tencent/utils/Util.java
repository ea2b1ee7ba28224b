// Stand-in for the Tencent open SDK (com.tencent.utils.Util): its string check.
package com.tencent.utils;

public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
