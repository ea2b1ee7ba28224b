/*
 * Turns a Parameters list into a URL query string, with each key and value encoded as UTF-8.
 */
package com.torvevo.hebtv.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utility {

	/** "k=v&k2=v2", keys and values URL-encoded as UTF-8. */
	public static String encodeUrl(Parameters params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (int i = 0; i < params.size(); i++) {
				if (i > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getValue(i), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this only wraps the checked exception.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
