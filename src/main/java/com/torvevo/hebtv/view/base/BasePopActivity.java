package com.torvevo.hebtv.view.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.torvevo.hebtv.R;
import com.torvevo.hebtv.handle.DetailHandler;
import com.torvevo.hebtv.utils.HttpUtils;
import com.torvevo.hebtv.utils.ImageLoaderInterface;
import com.torvevo.hebtv.utils.Rein;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A screen opened over the main screen, with a title bar (activity_title_text_view, activity_back_button).
 * Subclasses call setContentView, then findView() and init().
 */
public class BasePopActivity extends BaseActivity implements ImageLoaderInterface {

	/** Requests of the running tasks (added from their background threads); aborted in onDestroy. */
	protected List<Rein> reins = Collections.synchronizedList(new ArrayList<Rein>());
	protected DetailHandler handler = new DetailHandler();
	protected TextView titleTextView;
	protected ImageButton backBtn;

	protected void findView() {
		titleTextView = (TextView) findViewById(R.id.activity_title_text_view);
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
	}

	protected void init() {
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	/** Runs init() when a network is connected; otherwise only tells the user. */
	protected void checkNetworkToInit() {
		if (HttpUtils.isNetworkConnected(this)) {
			init();
		} else {
			showToast("当前网络不可用，请检查网络环境");
		}
	}

	public void setTitleText(String title) {
		if (titleTextView == null) {
			titleTextView = (TextView) findViewById(R.id.activity_title_text_view);
		}
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	/** Shows msg in place of an empty list (a PullToRefresh list or a plain AdapterView). */
	public void setEmptyView(View list, String msg) {
		showEmpty(this, list, msg);
	}

	/** Hook for screens that show a download state; called after an image was saved. */
	public void initDownLoadStatus() {
	}

	static void showEmpty(Context context, View list, String msg) {
		AdapterView<?> view = list instanceof PullToRefreshAdapterViewBase
				? (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) list).getRefreshableView()
				: list instanceof AdapterView ? (AdapterView<?>) list : null;
		if (view == null) {
			return;
		}
		if (view.getEmptyView() instanceof TextView) {
			((TextView) view.getEmptyView()).setText(msg);
			return;
		}
		TextView empty = new TextView(context);
		empty.setText(msg);
		empty.setGravity(Gravity.CENTER);
		empty.setTextColor(0xFF888888);
		if (list instanceof PullToRefreshAdapterViewBase) {
			((PullToRefreshAdapterViewBase<?>) list).setEmptyView(empty);
		} else if (list.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) list.getParent();
			parent.addView(empty, parent.indexOfChild(list) + 1,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			view.setEmptyView(empty);
		}
	}

	static void stopAll(List<Rein> reins) {
		synchronized (reins) {
			for (Rein rein : reins) {
				rein.stop();
			}
			reins.clear();
		}
	}

	@Override
	protected void onDestroy() {
		stopAll(reins);
		super.onDestroy();
	}
}
