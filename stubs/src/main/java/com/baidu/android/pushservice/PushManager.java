// Stand-in for the Baidu push SDK (com.baidu.android.pushservice.PushManager): binds the app to the push service (kept in the app's preferences) and answers with the SDK's bind/unbind broadcast.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;

public class PushManager {
	static final String PREFS = "baidu_push_standin";

	/** Binds with the API key; the app hears METHOD_BIND with its channel and user ids. */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = prefs.getString("user_id", null);
		String channelId = prefs.getString("channel_id", null);
		if (userId == null) {
			Random random = new Random();
			// Ids are made up at random here and kept in preferences, whereas Baidu's SDK gets
			// them from its push server.
			userId = String.valueOf(Math.abs(random.nextLong() % 1000000000000000000L));
			channelId = String.valueOf(Math.abs(random.nextLong() % 10000000000000000L));
		}
		prefs.edit().putBoolean("bound", true).putString("api_key", apiKey)
				.putString("user_id", userId).putString("channel_id", channelId).commit();
		JSONObject content = new JSONObject();
		try {
			JSONObject params = new JSONObject();
			params.put("appid", String.valueOf(Math.abs(apiKey == null ? 0 : apiKey.hashCode())));
			params.put("channel_id", channelId);
			params.put("user_id", userId);
			content.put("request_id", String.valueOf(System.currentTimeMillis()));
			content.put("response_params", params);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(context, PushConstants.METHOD_BIND, content);
	}

	/** Unbinds; the app hears METHOD_UNBIND. */
	public static void stopWork(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("bound", false).commit();
		JSONObject content = new JSONObject();
		try {
			content.put("request_id", String.valueOf(System.currentTimeMillis()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		answer(context, PushConstants.METHOD_UNBIND, content);
	}

	private static void answer(Context context, String method, JSONObject content) {
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, method);
		// The error code is always 0 here, so binding never fails.
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_CONTENT, content.toString().getBytes(StandardCharsets.UTF_8));
		context.sendBroadcast(intent);
	}
}
