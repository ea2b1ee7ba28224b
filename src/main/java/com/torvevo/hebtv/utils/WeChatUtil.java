/*
 * Shares a web page link to a chat friend or to the timeline. Both public methods pass their scene
 * to share, which wraps the link, title, description and an optional thumbnail in one message.
 * That message goes out through an API object registered under the app id at construction. The
 * boolean returned is sendReq's result.
 */
package com.torvevo.hebtv.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

/**
 * 微信分享：网页链接加标题、描述和缩略图，发给好友（会话）或朋友圈。
 */
public class WeChatUtil {
	private static final int THUMB_SIZE = 150;
	private IWXAPI api;

	/** scene: 0 好友，1 朋友圈（各分享方法自带场景） */
	public WeChatUtil(Activity activity, int scene) {
		api = WXAPIFactory.createWXAPI(activity, Constants.WEIXIN_APP_ID);
		api.registerApp(Constants.WEIXIN_APP_ID);
	}

	public boolean shareToWXSceneSession(String title, String desc, String url, Bitmap bitmap) {
		return share(title, desc, url, bitmap, SendMessageToWX.Req.WXSceneSession);
	}

	public boolean shareToWXSceneTimeline(String title, String desc, String url, Bitmap bitmap) {
		return share(title, desc, url, bitmap, SendMessageToWX.Req.WXSceneTimeline);
	}

	private boolean share(String title, String desc, String url, Bitmap bitmap, int scene) {
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = desc;
		if (bitmap != null) {
			// 微信要求缩略图很小
			msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A time-based transaction string tags each request separately.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = scene;
		return api.sendReq(req);
	}
}
