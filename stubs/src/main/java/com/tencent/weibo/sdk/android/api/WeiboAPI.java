// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.api.WeiboAPI): posts are recorded in POSTED (not sent anywhere) and answered with a ModelResult; a token past its lifetime is answered as expired.
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboAPI {
	/** Every post, in order: its content as the app passed it, with " [图片]" when a picture went with it. */
	public static final List<String> POSTED = Collections.synchronizedList(new ArrayList<String>());

	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> target, int resultType) {
		post(content + (pic != null ? " [图片]" : ""), callback);
	}

	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> target, int resultType) {
		post(content, callback);
	}

	private void post(final String record, final HttpCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ModelResult result;
				if (account == null || TextUtils.isEmpty(account.getAccessToken()) || expired(account.getAccessToken())) {
					result = new ModelResult(false, true, "授权已过期，请重新授权");
				} else {
					POSTED.add(record);
					result = new ModelResult(true, false, "");
				}
				if (callback != null) {
					callback.onResult(result);
				}
			}
		});
	}

	/** A token AuthHelper issued longer ago than its lifetime: its last 16 hex digits are the issue time in ms. */
	private static boolean expired(String token) {
		try {
			long issued = Long.parseLong(token.substring(Math.max(0, token.length() - 16)), 16);
			return System.currentTimeMillis() - issued > AuthHelper.EXPIRES_IN * 1000;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
