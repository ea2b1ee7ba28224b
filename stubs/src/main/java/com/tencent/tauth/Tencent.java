// Stand-in for the Tencent QQ SDK (com.tencent.tauth.Tencent): QQ sign-in without QQ's servers; login completes at once with an identity made from the app id.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class Tencent {
	/** How long a stand-in token lasts: 90 days, in seconds. */
	private static final long EXPIRES_IN = 90L * 24 * 3600;

	private final QQToken token;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void logout(Context context) {
		token.set(null, null, 0);
	}

	/** The listener hears ret, openid, access_token and expires_in on the main looper. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String appId = token.getAppId() == null ? "" : token.getAppId();
				String openId = String.format(Locale.US, "%016X%016X", (long) appId.hashCode(), (long) (appId + "openid").hashCode());
				String accessToken = String.format(Locale.US, "%016X%016X", (long) (appId + "token").hashCode(), System.currentTimeMillis());
				token.set(openId, accessToken, System.currentTimeMillis() + EXPIRES_IN * 1000);
				try {
					JSONObject answer = new JSONObject();
					answer.put("ret", 0);
					answer.put("openid", openId);
					answer.put("access_token", accessToken);
					answer.put("expires_in", EXPIRES_IN);
					listener.onComplete(answer);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public String getAccessToken() {
		return token.getAccessToken();
	}

	/** When the token expires, in milliseconds since 1970. */
	public long getExpiresIn() {
		return token.getExpireTime();
	}

	public QQToken getQQToken() {
		return token;
	}
}
