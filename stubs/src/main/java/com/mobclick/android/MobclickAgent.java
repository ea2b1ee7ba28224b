// Stand-in for the old Umeng analytics SDK (com.mobclick.android.MobclickAgent): page statistics are not collected.
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
