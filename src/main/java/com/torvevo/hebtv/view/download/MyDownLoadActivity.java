/*
 * Shows the shared DownloadService's downloads in one ListView, switching its adapter between the
 * in-progress and completed lists by the tab group. The service is kept in
 * MainActivity.mDownloadService, created here only if absent, and reused. While the activity is
 * resumed it listens to the service: a download that reaches done rebuilds both adapters, and
 * other changes rebind only that download's visible row. Deleting goes through a confirm dialog
 * that removes the item from the service and from whichever adapter holds it.
 */
package com.torvevo.hebtv.view.download;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.torvevo.hebtv.R;
import com.torvevo.hebtv.download.DownloadInfo;
import com.torvevo.hebtv.download.DownloadService;
import com.torvevo.hebtv.download.adapter.LoadAdapter;
import com.torvevo.hebtv.download.adapter.LoadCompleteAdapter;
import com.torvevo.hebtv.view.base.BasePopActivity;
import com.torvevo.hebtv.view.main.MainActivity;
import com.torvevo.hebtv.view.video.SimplePlayerActivity;

/**
 * 我的下载: downloads in progress (the row's button pauses or resumes, a long press deletes) and
 * completed ones (a tap plays the file, the button deletes).
 */
public class MyDownLoadActivity extends BasePopActivity implements DownloadService.OnDownloadListener {

	private DownloadService service;
	private ListView listView;
	/**
	 * true shows the in-progress list; the click listeners also use it to tell which adapter a
	 * position belongs to.
	 */
	private boolean showLoading = true;
	private LoadAdapter loadAdapter;
	private LoadCompleteAdapter completeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_download);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		listView = (ListView) findViewById(R.id.download_listview);
		((RadioGroup) findViewById(R.id.download_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the loading tab selects the completed list.
				showLoading = checkedId == R.id.download_tab_loading;
				showList();
			}
		});
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("我的下载");
		// Static instance shared with MainActivity: created here only when none exists, so both
		// screens work on the same service and its lists.
		if (MainActivity.mDownloadService == null) {
			MainActivity.mDownloadService = new DownloadService(this);
		}
		service = MainActivity.mDownloadService;
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// On the completed tab the long press is not consumed; deletion there goes through
				// the row's button.
				if (!showLoading) {
					return false;
				}
				confirmDelete((DownloadInfo) loadAdapter.getItem(position));
				return true;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on in-progress rows do nothing; only completed files are played.
				if (showLoading) {
					return;
				}
				DownloadInfo info = (DownloadInfo) completeAdapter.getItem(position);
				Intent intent = new Intent(MyDownLoadActivity.this, SimplePlayerActivity.class);
				intent.putExtra("playUrl", info.getFileUrl());
				intent.putExtra("title", info.getName());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while resumed and removed in onPause; refresh then picks up any changes
		// made while the screen was away.
		service.addOnDownloadListener(this);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		service.removeOnDownloadListener(this);
	}

	/** Reads both lists again. */
	private void refresh() {
		// Both adapters are rebuilt from the service's current lists, and showList attaches the
		// one for the selected tab.
		loadAdapter = new LoadAdapter(this);
		loadAdapter.setInfos(service.getDownloadingList());
		loadAdapter.setOnOperatClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadInfo info = (DownloadInfo) v.getTag();
				// Downloading or waiting pauses the download; any other state resumes it.
				if (info.getState() == DownloadInfo.STATE_DOWNLOADING
						|| info.getState() == DownloadInfo.STATE_WAITING) {
					service.pause(info);
				} else {
					service.resume(info);
				}
				loadAdapter.notifyDataSetChanged();
			}
		});
		completeAdapter = new LoadCompleteAdapter(this);
		completeAdapter.setInfos(service.getCompletedList());
		completeAdapter.setOnOperatClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDelete((DownloadInfo) v.getTag());
			}
		});
		showList();
	}

	private void showList() {
		listView.setAdapter(showLoading ? loadAdapter : completeAdapter);
		// The empty message follows the tab; showEmpty reuses an existing TextView empty view and
		// only changes its text.
		setEmptyView(listView, showLoading ? "没有正在下载的视频" : "没有已下载的视频");
	}

	private void confirmDelete(final DownloadInfo info) {
		new AlertDialog.Builder(this).setMessage("确定删除《" + info.getName() + "》吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						service.delete(info);
						// The state is read after the delete call; a done item is removed from the
						// completed adapter and anything else from the in-progress one.
						if (info.getState() == DownloadInfo.STATE_DONE) {
							completeAdapter.removeItem(info);
						} else {
							loadAdapter.removeItem(info);
						}
						showToast("已删除");
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		// A finished download moves from one list to the other, so both lists are rebuilt instead
		// of patched.
		if (info.getState() == DownloadInfo.STATE_DONE) {
			refresh();
			return;
		}
		if (!showLoading) {
			return;
		}
		// Only the row on screen is rebound, with its sizes.
		for (int i = 0; i < listView.getChildCount(); i++) {
			View row = listView.getChildAt(i);
			int position = listView.getFirstVisiblePosition() + i;
			// Skips rows whose tag is not a LoadAdapter.ViewHolder, since updateView needs one.
			if (position < loadAdapter.getCount() && info.equals(loadAdapter.getItem(position))
					&& row.getTag() instanceof LoadAdapter.ViewHolder) {
				loadAdapter.updateView((LoadAdapter.ViewHolder) row.getTag(), info, info.getState(), position);
				return;
			}
		}
	}
}
