package com.torvevo.hebtv.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Coder {

	/** The UTF-8 bytes of s in Base64, on one line; "" for null. */
	public static String encodeString(String s) {
		if (s == null) {
			return "";
		}
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
