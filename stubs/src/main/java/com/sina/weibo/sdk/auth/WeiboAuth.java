// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.auth.WeiboAuth): sign-in without Weibo's servers; it completes at once with an identity made from the app key.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {
	/** How long a stand-in token lasts: 30 days, in seconds. */
	static final long EXPIRES_IN = 30L * 24 * 3600;

	private final String appKey;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}

	/** Spelled as the SDK spells it. The listener hears uid, access_token and expires_in on the main looper. */
	public void anthorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (appKey == null || appKey.length() == 0) {
					listener.onWeiboException(new WeiboException("app key missing"));
					return;
				}
				Bundle values = new Bundle();
				values.putString("uid", uid(appKey));
				values.putString("access_token", "2.00" + Long.toHexString(Math.abs((appKey + "token").hashCode() * 31L)));
				values.putString("expires_in", String.valueOf(EXPIRES_IN));
				listener.onComplete(values);
			}
		});
	}

	/** The numeric uid of the stand-in user of an app. */
	static String uid(String appKey) {
		return String.valueOf(1000000000L + Math.abs((long) appKey.hashCode()) % 1000000000L);
	}
}
