package com.torvevo.hebtv.utils;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

/** Binds or unbinds the app with the Baidu push service (the push toggle in the settings). */
public class UtilPush {
	/** The push API key of the app (a placeholder: the real key is not in the source). */
	public static final String API_KEY = "YOUR_BAIDU_PUSH_API_KEY";

	public static void setBind(Context context, boolean bind) {
		if (bind) {
			PushManager.startWork(context.getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, API_KEY);
		} else {
			PushManager.stopWork(context.getApplicationContext());
		}
	}
}
