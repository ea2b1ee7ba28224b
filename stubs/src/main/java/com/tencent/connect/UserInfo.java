// Stand-in for the Tencent QQ SDK (com.tencent.connect.UserInfo): get_user_info answered without QQ's servers, with the stand-in user's profile.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	/** Keys of get_user_info: ret, msg, nickname, gender (男/女), figureurl_qq_1, figureurl_qq_2. */
	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (token == null || !token.isSessionValid()) {
					listener.onError(new UiError(100030, "token is invalid", null));
					return;
				}
				String id = token.getOpenId();
				try {
					JSONObject info = new JSONObject();
					info.put("ret", 0);
					info.put("msg", "");
					info.put("nickname", "QQ用户" + id.substring(id.length() - 4));
					info.put("gender", "男");
					info.put("figureurl_qq_1", "");
					info.put("figureurl_qq_2", "");
					listener.onComplete(info);
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage(), null));
				}
			}
		});
	}
}
