// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.openapi.StatusesAPI): posts are recorded in POSTED (not sent anywhere) and answered like statuses/update.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatusesAPI {
	/** Every status posted, in order: its text, with " [图片]" when a picture went with it. */
	public static final List<String> POSTED = Collections.synchronizedList(new ArrayList<String>());
	private static long nextId = 1;

	private final Oauth2AccessToken token;

	public StatusesAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	/** A status with a picture. */
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		post(content, bitmap != null, listener);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, false, listener);
	}

	private void post(final String content, final boolean picture, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || !token.isSessionValid()) {
					if (listener != null) {
						listener.onWeiboException(new WeiboException("expired_token"));
					}
					return;
				}
				POSTED.add(picture ? content + " [图片]" : content);
				if (listener == null) {
					return;
				}
				try {
					JSONObject status = new JSONObject();
					status.put("id", nextId++);
					status.put("text", content);
					status.put("user", new JSONObject().put("idstr", token.getUid()));
					listener.onComplete(status.toString());
				} catch (JSONException e) {
					listener.onWeiboException(new WeiboException(e.getMessage()));
				}
			}
		});
	}
}
