// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.exception.WeiboException): a failed sign-in or API call.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

	public WeiboException(String message) {
		super(message);
	}
}
