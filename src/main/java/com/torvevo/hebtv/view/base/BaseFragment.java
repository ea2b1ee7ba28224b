/*
 * Base class for fragments. It keeps the host activity as context from onAttach. On destroy it
 * cancels the one tracked task and stops every request in reins, so subclasses put their requests
 * in reins and assign task for this cleanup.
 */
package com.torvevo.hebtv.view.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.MyAsyncTask;
import com.torvevo.hebtv.utils.Rein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Base of the tab and page fragments: context (set on attach), detail handler, tasks and their requests. */
public class BaseFragment extends Fragment {

	protected Context context;
	protected DetailHandler handler = new DetailHandler();
	/**
	 * A synchronized list; BasePopActivity.stopAll iterates and clears it while holding the list's
	 * own lock.
	 */
	protected List<Rein> reins = Collections.synchronizedList(new ArrayList<Rein>());
	protected MyAsyncTask task;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	public void showToast(String msg) {
		// context is null until onAttach, so a toast requested before then is dropped.
		if (context != null) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public void setEmptyView(View list, String msg) {
		BasePopActivity.showEmpty(context, list, msg);
	}

	@Override
	public void onDestroy() {
		if (task != null) {
			task.cancel();
		}
		BasePopActivity.stopAll(reins);
		super.onDestroy();
	}
}
