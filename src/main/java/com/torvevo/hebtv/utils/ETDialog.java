package com.torvevo.hebtv.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** One progress dialog for the whole app (the settings screen's clearing and update checks). */
public class ETDialog {
	private static ProgressDialog dialog;

	public static void showDialog(Context context, String msg) {
		dismissDialog();
		dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
	}
}
