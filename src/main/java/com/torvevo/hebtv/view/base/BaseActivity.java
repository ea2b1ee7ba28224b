package com.torvevo.hebtv.view.base;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Toast;

import com.torvevo.hebtv.utils.MyAsyncTask;

/**
 * Base of every screen: a support FragmentActivity with a toast, a progress dialog and task helpers.
 * onCreate is left to the subclasses (some request window features before setContentView).
 */
public class BaseActivity extends FragmentActivity {

	private ProgressDialog progressDialog;

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** Shows a progress dialog with the message (an overload of Activity's showDialog(int)). */
	public void showDialog(String msg) {
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** Debug print. */
	public void logDebug(String msg) {
		Log.d(getClass().getSimpleName(), msg);
	}

	/** Aborts the request of a task (null-safe). */
	public void cancelTask(MyAsyncTask task) {
		if (task != null) {
			task.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		dismissDialog();
		super.onDestroy();
	}
}
