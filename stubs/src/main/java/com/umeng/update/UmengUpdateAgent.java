// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent): there is no update server, so every check answers "no update".
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	/** UpdateStatus.No */
	private static final int NO = 1;
	private static UmengUpdateListener listener;

	public static void setUpdateAutoPopup(boolean autoPopup) {
		// Only a found update pops up a dialog, and none is ever found.
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Answers the listener on the main looper. */
	public static void update(Context context) {
		final UmengUpdateListener l = listener;
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				l.onUpdateReturned(NO, new UpdateResponse());
			}
		});
	}

	/** Nothing to show: a check never returns an update. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
