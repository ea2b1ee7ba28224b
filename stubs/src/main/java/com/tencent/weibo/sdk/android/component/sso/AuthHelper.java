// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.component.sso.AuthHelper): sign-in without Tencent's servers; auth completes at once with an account made from the app id.
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class AuthHelper {
	/** How long a stand-in token lasts: 30 days, in seconds. */
	public static final long EXPIRES_IN = 30L * 24 * 3600;
	private static long appId;
	private static OnAuthListener listener;

	public static void register(Context context, long id, String appSecret, OnAuthListener authListener) {
		appId = id;
		listener = authListener;
	}

	public static void unregister(Context context) {
		listener = null;
	}

	/** The registered listener hears onAuthPassed on the main looper. */
	public static void auth(Context context, String extra) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				OnAuthListener l = listener;
				if (l == null) {
					return;
				}
				WeiboToken token = new WeiboToken();
				token.openID = String.format(Locale.US, "%032X", appId * 2654435761L);
				token.accessToken = String.format(Locale.US, "%016x%016x", appId + 1, System.currentTimeMillis());
				token.expiresIn = EXPIRES_IN;
				token.omasKey = String.format(Locale.US, "%016x", appId * 31 + 7);
				l.onAuthPassed("tweibo" + String.format(Locale.US, "%04d", Math.abs(appId % 10000)), token);
			}
		});
	}
}
