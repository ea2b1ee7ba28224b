// Stand-in for the Tencent Weibo SDK (com.tencent.weibo.sdk.android.api.util.Util): the SDK's saved session (preferences) and its app config.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.util.Properties;

public class Util {
	private static final String PREFS = "ANDROID_SDK";

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/** APP_KEY (numeric) and APP_KEY_SEC: placeholders, as the real keys are not in the source. */
	public static Properties getConfig() {
		Properties p = new Properties();
		p.setProperty("APP_KEY", "0");
		p.setProperty("APP_KEY_SEC", "YOUR_TENCENT_WEIBO_APP_SECRET");
		return p;
	}
}
