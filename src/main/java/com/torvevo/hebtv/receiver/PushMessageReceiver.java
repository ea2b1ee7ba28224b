/*
 * Handles broadcasts from the Baidu push service for three actions: MESSAGE, RECEIVE and
 * notification CLICK. Only the CLICK path acts. It reads the title, the description and the
 * custom-content JSON, then passes the JSON to processNotifaction, which chooses a detail activity
 * from the JSON's "type" and "id" and starts it in a new task. getFromBASE64 decodes a Base64
 * string into text and returns null on null input or on a decode failure.
 */
package com.torvevo.hebtv.receiver;

import Decoder.BASE64Decoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvevo.hebtv.bean.Content;
import com.torvevo.hebtv.view.gallery.GalleryDetailActivity;
import com.torvevo.hebtv.view.news.NewsDetailActivity;
import com.torvevo.hebtv.view.robvotes.RobVotesDetailActivity;

import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_PUSH = "com.torvevo.hebtv.action.PUSH";
	@Override
	public void onReceive(Context context, Intent intent) {
		// getAction() is compared on each branch, so the action string must be present.
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			// 透传消息的处理方式，包含消息内容（message）、自定义内容(customContentString)等字段
			String message = intent.getExtras().getString("message_string");
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");
			int errorCode = intent.getIntExtra("error_msg", 0);
			// The "content" byte array is turned into a String with the platform default charset.
			String content = new String(
					intent.getByteArrayExtra("content"));
			String notificationContent = intent
					.getStringExtra("notification_content");
		} else if (intent
				.getAction()
				.equals("com.baidu.android.pushservice.action.notification.CLICK")) {
			// 通知类消息的处理方式,展示消息的标题（title）、内容（description）等字段
			String title = intent.getStringExtra("notification_title");
			String description = intent
					.getStringExtra("notification_content");
			// 自定义内容的json串
			String customContentString = intent
					.getStringExtra("extra_extra_custom_content");

			// Base64-decodes the notification text; the result is null if the text is null or is
			// not valid Base64.
			String desStr = getFromBASE64(description);
			processNotifaction(context,customContentString,title);
		}
	}

	public void processNotifaction(Context context,String customContentString,String title) {
		// A null or empty JSON string means nothing is started.
		if (!TextUtils.isEmpty(customContentString)) {
			System.out.println("=============extra=======" + customContentString);
			try {
				JSONObject jsonObject = new JSONObject(customContentString);
				int id=0;
				int type = 0;
				// A missing "id" or "type" key leaves that value at 0, so JSON without "type" goes
				// to the news branch.
				if(jsonObject.has("id")) {
					id = jsonObject.getInt("id");
				} 
				if(jsonObject.has("type")) {
					type = jsonObject.getInt("type");
				}
				Intent intent=null;
				Content content = new Content();
				content.setId(id);
				content.setType(type);
				// 6: 图集, 2: 抢票, 其他: 新闻
				if(type == 6) {
					Bundle bundle=new Bundle();
					bundle.putSerializable("content", content);
					intent=new Intent(context, GalleryDetailActivity.class);
					intent.putExtras(bundle);
				}else if(type == 2) {
					intent=new Intent(context, RobVotesDetailActivity.class);
					intent.putExtra("id", content.getId());
				}else {
					intent=new Intent(context,NewsDetailActivity.class);
					intent.putExtra("contentId", content.getId());
					intent.putExtra("contentType", content.getType());
				}
				intent.putExtra("isPushNews", true);
				// Needed because the activity is started from a receiver Context rather than from
				// an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String getFromBASE64(String s) {
		if (s == null)
			return null;
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			byte[] b = decoder.decodeBuffer(s);
			// The decoded bytes are read with the platform default charset.
			return new String(b);
		} catch (Exception e) {
			return null;
		}
	}
	
}
