/*
 * Shows short, long or fixed network-error toasts centered on screen.
 */
package com.torvevo.hebtv.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
	public static final void showShortToast(Context context, CharSequence c) {
		// Built from the application context, so the toast holds no reference to the caller's
		// Activity; any Context works as the argument.
		Toast t = Toast.makeText(context.getApplicationContext(), c,
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}

	public static final void showLongToast(Context context, CharSequence c) {
		Toast t = Toast.makeText(context.getApplicationContext(), c,
				Toast.LENGTH_LONG);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
	
	public static final void showNetErrorToast(Context context) {
		Toast t = Toast.makeText(context.getApplicationContext(), "当前网络状况不佳，请稍后重试！",
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER, 0, 0);
		t.show();
	}
}
