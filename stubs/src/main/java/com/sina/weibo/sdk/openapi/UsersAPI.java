// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.openapi.UsersAPI): users/show answered without Weibo's servers, with the stand-in user's profile.
package com.sina.weibo.sdk.openapi;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
	private final Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(long uid, RequestListener listener) {
		answer(String.valueOf(uid), "微博用户" + String.valueOf(uid).substring(Math.max(0, String.valueOf(uid).length() - 4)), listener);
	}

	public void show(String screenName, RequestListener listener) {
		answer(token == null ? "" : token.getUid(), screenName, listener);
	}

	/** A profile with the keys of users/show: id, idstr, screen_name, name, gender (m/f), avatar_large. */
	private void answer(final String uid, final String screenName, final RequestListener listener) {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || !token.isSessionValid()) {
					listener.onWeiboException(new WeiboException("expired_token"));
					return;
				}
				// Unlike the SDK, which fetches users/show from Weibo's servers, this stub builds
				// the profile itself: gender is always m, avatar_large is empty, and a screen name
				// is answered with the token's own uid.
				try {
					JSONObject user = new JSONObject();
					user.put("id", Long.parseLong(uid));
					user.put("idstr", uid);
					user.put("screen_name", screenName);
					user.put("name", screenName);
					user.put("gender", "m");
					user.put("avatar_large", "");
					listener.onComplete(user.toString());
				} catch (JSONException | NumberFormatException e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
